/*
 * Immutable login data read by SessionController.connect: a host written as "host:port" overrides
 * port, otherwise port is used together with user and password.
 */
package com.peldevo.station.ssh.sshutils;

/**
 * Where and as whom SessionController logs in.
 */
public final class SessionUserInfo {
    public final String user;
    public final String host;
    public final String password;
    public final int port;

    public SessionUserInfo(String user, String host, String password, int port) {
        this.user = user;
        this.host = host;
        this.password = password;
        this.port = port;
    }
}
