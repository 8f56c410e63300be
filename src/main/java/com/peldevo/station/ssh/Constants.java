/*
 * Builds SSH login details for a host: user root, port 22, and one fixed credential shared by
 * every worker.
 */
package com.peldevo.station.ssh;

import com.peldevo.station.ssh.sshutils.SessionUserInfo;

public class Constants {

    public static SessionUserInfo getUserInfo(String host) {
        return new SessionUserInfo("root", host, "<ssh-password>", 22);
    }
}
