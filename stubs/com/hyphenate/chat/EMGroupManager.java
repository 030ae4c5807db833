// Stand-in for Hyphenate's EMGroupManager (com.hyphenate.chat, not served): there are no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
