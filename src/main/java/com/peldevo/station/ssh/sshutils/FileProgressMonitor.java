package com.peldevo.station.ssh.sshutils;

/**
 * Progress of one SCP upload: init before the first byte, count per chunk (false aborts), then end
 * or onFail.
 */
public interface FileProgressMonitor {
    void init(int op, String src, String dest, long max);

    boolean count(long count);

    void end();

    void onFail();
}
