/*
 * Holds the shared log tag used by the keep-alive utilities.
 */
package com.welsatec.tree.keeplive.util;

public class Contrants {
    public static String TAG="KeepLive";
}
