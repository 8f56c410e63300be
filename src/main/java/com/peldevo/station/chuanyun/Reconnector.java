/*
 * Retry scheduler for a lost or failed connection. While enabled, each onLoseConnect or
 * onConnectFailed replaces any pending Timer with a new one that runs a ReconnectTask after two
 * seconds, and onConnected or disconnect cancels it. connect must be called first, because both
 * triggers return early while enabled is false.
 */
package com.peldevo.station.chuanyun;

import java.util.Timer;

public class Reconnector {

    public final int maxAttempts;

    /**
     * Counts only failed-connect retries. Lost connections do not add to it, and only disconnect
     * resets it to zero.
     */
    public int attempts = 0;

    public boolean enabled = false;

    public Timer timer;

    public ReConnectorListener listener;

    public interface ReConnectorListener {

        void onReconnect();

        void onGiveUp();

    }

    public Reconnector(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public Reconnector() {
        this.maxAttempts = -1;
    }

    public final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void onConnected() {
        cancelTimer();
    }

    public void onLoseConnect() {
        if (!this.enabled) {
            return;
        }
        // 设备断开后 自动进入重连模式
        synchronized (this) {
            cancelTimer();
            timer = new Timer();
            // 延迟2秒进行
            timer.schedule(new ReconnectTask(this), 2000);
        }
    }

    // 连接失败 - 超过最大重连次数后放弃（-1 表示不限次数）
    public void onConnectFailed() {
        if (!this.enabled) {
            return;
        }
        // Zero gives up on the first failure without scheduling a retry.
        if (this.maxAttempts == 0) {
            if (this.listener != null) {
                this.listener.onGiveUp();
            }
            return;
        }
        // With maxAttempts 3, failures one to three schedule retries and raise attempts to 3; the
        // fourth failure calls onGiveUp.
        if (this.maxAttempts == -1 || this.attempts < this.maxAttempts) {
            this.attempts++;
            synchronized (this) {
                cancelTimer();
                this.timer = new Timer();
                // 延迟2秒进行
                this.timer.schedule(new ReconnectTask(this), 2000);
            }
        } else {
            if (this.listener != null) {
                this.listener.onGiveUp();
            }
        }
    }

    public void connect() {
        this.enabled = true;
    }

    public void disconnect() {
        this.enabled = false;
        this.cancelTimer();
        this.attempts = 0;
    }

    public void setListener(ReConnectorListener l) {
        this.listener = l;
    }

}
