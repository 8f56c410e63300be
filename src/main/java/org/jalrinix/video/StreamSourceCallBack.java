/*
 * Declares one callback method that receives a byte array and an int size.
 */
package org.jalrinix.video;

public interface StreamSourceCallBack {
    void onFrameData(byte[] data, int size);
}
