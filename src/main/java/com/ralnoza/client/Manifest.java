/*
 * Declares one custom permission name string, scoped to the application package.
 */
package com.ralnoza.client;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.ralnoza.client.permission.JPUSH_MESSAGE";
    }
}
