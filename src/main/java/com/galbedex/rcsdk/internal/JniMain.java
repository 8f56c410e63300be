/*
 * Loads a native library on class init and declares its runMain entry.
 */
package com.galbedex.rcsdk.internal;

public class JniMain {

    static {
        System.loadLibrary("ar8030_helper_socket");
    }

    public native int runMain();
}
