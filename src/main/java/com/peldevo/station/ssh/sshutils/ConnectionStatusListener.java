/*
 * Receives SSH session changes: onConnected after a login, onDisconnected with the error message
 * or "disconnect".
 */
package com.peldevo.station.ssh.sshutils;

public interface ConnectionStatusListener {
    void onConnected();

    void onDisconnected(String reason);
}
