/*
 * Callbacks for accessory events: ready to open, data received and disconnect.
 */
package com.peldevo.aoalibrary.accessory;

public interface AccessoryListener {
    public void onReadyToOpenConnect();
    public void onData(byte[] data,int size);
    public void onDisconnect();
}
