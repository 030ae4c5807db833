// Stand-in for Hyphenate's EMMessageBody (com.hyphenate.chat, not served).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
