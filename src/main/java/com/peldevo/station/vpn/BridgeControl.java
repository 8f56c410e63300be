/*
 * Opens a root shell with su and writes ip commands to its standard input to create a bridge named
 * bridge0 at AR8030VpnReader.IP/24, bring up tap0 through tap(vpnNums-1) in promiscuous mode and
 * attach each to the bridge. Two background threads copy the shell's standard output and error
 * into the logger while the commands run. run must come first, because it sets process and
 * outputStream, which runCommand and the log threads read.
 */
package com.peldevo.station.vpn;

import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.AR8030VpnReader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BridgeControl {
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL,"BridgeControl", "normallogger");

    /**
     * Set by run and set back to null only after the shell has exited normally; the finally block
     * in run uses this to tell success from failure.
     */
    public Process process;
    public DataOutputStream outputStream;

    /**
     * Both streams are drained so that a full pipe buffer cannot stall the shell; each thread ends
     * when its stream reaches end of file.
     */
    public final void startLogThreads() {
        Thread outputThread = new Thread(() -> {
            try {
                printOutput();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "BridgeVpnLogThread");

        Thread errThread = new Thread(() -> {
            try {
                printError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "BridgeVpnErrThread");

        outputThread.start();
        errThread.start();
    }

    public void printError() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            logger.e("Error: " + line);
        }
    }

    public void printOutput() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            logger.d("Output: " + line);
        }
    }

    public void run(int vpnNums) throws IOException, InterruptedException {
        logger.d("start to open bridge");

        // Every later command goes to this one shell, so each runs with the privileges su grants.
        process = Runtime.getRuntime().exec("su");
        outputStream = new DataOutputStream(process.getOutputStream());

        startLogThreads();

        try {
            runCommand("ip link add name bridge0 type bridge");
            runCommand("ip addr add "+ AR8030VpnReader.IP +"/24 dev bridge0");
            runCommand("ip link set bridge0 up");

            // With vpnNums 3 this touches tap0, tap1 and tap2; zero or a negative count leaves the
            // bridge with no members.
            for (int i = 0; i < vpnNums; i++) {
                String vpnName =  "tap" + i;
                runCommand("ip link set "+vpnName+" up");
                runCommand("ip link set "+vpnName+" promisc on");
            }

            for (int i = 0; i < vpnNums; i++) {
                runCommand("ip link set tap" + i + " master bridge0");
            }

            // Sending exit and closing standard input let waitFor return; clearing process
            // afterwards stops the finally block from destroying it.
            runCommand("exit");
            outputStream.close();
            process.waitFor();
            this.process = null;
        } finally {
            // process is still set only when a command threw, so the stream is closed quietly and
            // the shell is killed.
            if (this.process != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                this.process.destroy();
            }
        }

        logger.d("open bridge finish");
    }

    /**
     * Writes one line and pauses 100 ms without waiting for the command's result; failures show up
     * only in the log threads. IO and interrupt errors are rethrown unchanged through sneakyThrow,
     * although neither is declared.
     */
    public final void runCommand(String command) {
        try {
            outputStream.writeBytes(command + "\n");
            outputStream.flush();
            Thread.sleep(100);
        } catch (IOException |InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
