package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * Steps of an AR8030 firmware upgrade; isRc tells the ground (true) from the air side.
 */
public interface AR8030OTAUpgradeListener {
    void started(boolean isRc);

    void success(boolean isRc);

    void failed(boolean isRc, String reason);

    void readProgress(boolean isRc, int current, int total);

    void reboot(boolean isRc);

    void rebootComplete(boolean isRc);

    void onStatus(int status);

    void onConnected(boolean isRc, boolean isConnect);
}
