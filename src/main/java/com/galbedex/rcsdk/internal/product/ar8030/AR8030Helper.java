/*
 * Drives the AR8030 radio by sending text commands to a local helper library over one socket
 * client, and turns each reply into a typed value or an error. initGlobalVar starts the library
 * once per process. start opens the client and sends START; the getters and setters follow it.
 * Every command goes through request, which builds the command name, turns the arguments into text
 * and applies a timeout. It checks the reply's status flag, then hands the fields to a per-command
 * parser. call reuses the same path for commands that only report success or failure.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.core.CommandFrame;
import com.galbedex.rcsdk.internal.JniMain;
import com.galbedex.rcsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The AR8030 baseband through the helper library. initGlobalVar runs the library's main loop, which serves the
 * radio on the local helper socket. Each call here is one command on that socket,
 * "CMD_SOCKET_[RC_|SKY_]NAME|args", answered "...|1|values" or "...|0"; RC_ is this side's module, SKY_ the
 * air side's (isSky / isRemote).
 */
public class AR8030Helper {
    /**
     * Set once by the first initGlobalVar and never cleared, so later calls do nothing even after
     * the library loop has ended or thrown.
     */
    private static final AtomicBoolean libraryStarted = new AtomicBoolean();
    /**
     * Ten minutes, i.e. 600000 ms, used only by the firmware upgrade in place of the 1500 ms every
     * other command gets.
     */
    private static final long UPGRADE_TIMEOUT = 10 * 60 * 1000L;

    /**
     * Each helper instance owns one client, and all its commands, status queries and start/stop go
     * through that client.
     */
    private final AR8030HelperSocketClient client = new AR8030HelperSocketClient();

    /**
     * parse receives the whole reply field array including the status flag at index 0, so command
     * values start at index 1; any exception it throws becomes an ErrorException for the caller.
     */
    private interface Parser<T> {
        T parse(String[] fields) throws Exception;
    }

    /** Starts the helper library's main loop once per process. */
    public static void initGlobalVar() {
        if (!libraryStarted.compareAndSet(false, true)) return;
        // runMain blocks for the library's lifetime, so it runs on its own thread; being a daemon,
        // that thread does not keep the process alive.
        Thread thread = new Thread(() -> {
            try {
                new JniMain().runMain();
            } catch (Throwable e) {
                Logger.getDefault().error("ar8030 helper library: " + e);
            }
        }, "ar8030-helper");
        thread.setDaemon(true);
        thread.start();
    }

    public void start(boolean rcApMode, CompletionCallback callback) {
        // The client is started before the START command is queued, so the command has a
        // connection to travel on; rcApMode travels as "1" or "0".
        client.start();
        call("START", null, callback, rcApMode ? "1" : "0");
    }

    public void stop() {
        client.stop();
    }

    public void getStatus(CompletionCallbackWith<AR8030Status> callback) {
        client.getStatus(callback);
    }

    public void getChanInfo(boolean isSky, CompletionCallbackWith<AR8030ChanInfo> callback) {
        get("GET_CHANINFO", isSky, f -> {
            // Reply layout: f[1] channel count, f[2] auto mode, f[3] comma-separated frequencies,
            // f[4] comma-separated powers, optional f[5] acs and f[6] working channel; e.g.
            // "1|2|0|100,200|10,12" gives freq [100,200], power [10,12].
            AR8030ChanInfo info = new AR8030ChanInfo();
            info.setChan_num(Integer.parseInt(f[1]));
            info.setAuto_mode(Integer.parseInt(f[2]));
            String[] freq = f[3].split(",");
            String[] power = f[4].split(",");
            long[] freqs = new long[freq.length];
            int[] powers = new int[power.length];
            for (int i = 0; i < freq.length; i++) freqs[i] = Long.parseLong(freq[i]);
            for (int i = 0; i < power.length; i++) powers[i] = Integer.parseInt(power[i]);
            info.setFreq(freqs);
            info.setPower(powers);
            // The acs and working channels are read only when the reply holds at least seven
            // fields; with fewer they stay 0.
            if (f.length > 6) {
                info.setAcs_chan(Integer.parseInt(f[5]));
                info.setWork_chan(Integer.parseInt(f[6]));
            }
            return info;
        }, callback);
    }

    /** The module's heartbeat counter, -1 when the module does not answer it. */
    public void getHeartbeat(CompletionCallbackWith<Integer> callback) {
        get("GET_HEARTBEAT", null, f -> Integer.parseInt(f[1]), callback);
    }

    public void get1V1Info(CompletionCallbackWith<AR80301V1Info> callback) {
        get("GET_LINK_INFO", null, f -> AR80301V1Info.fromJson(new JSONObject(f[1])), callback);
    }

    public void getSysInfo(boolean isSky, CompletionCallbackWith<AR8030SysInfo> callback) {
        get("GET_SYS_INFO", isSky, f -> {
            AR8030SysInfo info = new AR8030SysInfo();
            // Five values follow the flag: uptime parsed as a long, then the compile time and
            // three version strings kept as sent.
            info.uptime = Long.parseLong(f[1]);
            info.compile_time = f[2];
            info.soft_ver = f[3];
            info.hardware_ver = f[4];
            info.firmware_ver = f[5];
            return info;
        }, callback);
    }

    public void getPower(boolean isSky, CompletionCallbackWith<Integer> callback) {
        get("GET_POWER", isSky, f -> Integer.parseInt(f[1]), callback);
    }

    public void setPower(boolean isSky, int power, CompletionCallback callback) {
        call("SET_POWER", isSky, callback, power);
    }

    public void getPowerAuto(boolean isSky, CompletionCallbackWith<Boolean> callback) {
        get("GET_POWER_AUTO", isSky, f -> "1".equals(f[1]), callback);
    }

    public void setPowerAuto(boolean isSky, boolean auto, CompletionCallback callback) {
        call("SET_POWER_AUTO", isSky, callback, auto ? 1 : 0);
    }

    public void getPowerMode(boolean isSky, CompletionCallbackWith<Integer> callback) {
        get("GET_POWER_MODE", isSky, f -> Integer.parseInt(f[1]), callback);
    }

    public void setPowerMode(boolean isSky, int mode, CompletionCallback callback) {
        call("SET_POWER_MODE", isSky, callback, mode);
    }

    public void getBandInfo(boolean isSky, CompletionCallbackWith<AR8030BandInfo> callback) {
        get("GET_BAND_INFO", isSky, f -> new AR8030BandInfo("1".equals(f[1]), Integer.parseInt(f[2])), callback);
    }

    public void setBand(boolean isSky, int band, CompletionCallback callback) {
        call("SET_BAND", isSky, callback, band);
    }

    public void setBandMode(boolean isSky, boolean auto, CompletionCallback callback) {
        call("SET_BAND_MODE", isSky, callback, auto ? 1 : 0);
    }

    public void getConfig(boolean isSky, CompletionCallbackWith<String> callback) {
        get("GET_CONFIG", isSky, f -> f[1], callback);
    }

    public void setConfig(boolean isSky, String config, CompletionCallback callback) {
        call("SET_CONFIG", isSky, callback, config);
    }

    public void getUartBaudRate(boolean isSky, int uart, CompletionCallbackWith<Long> callback) {
        get("GET_UART_BAUDRATE", isSky, f -> Long.parseLong(f[1]), callback, uart);
    }

    public void setUartBaudRate(boolean isSky, int uart, long baudRate, CompletionCallback callback) {
        call("SET_UART_BAUDRATE", isSky, callback, uart, baudRate);
    }

    public void setChan(boolean isSky, int chan, int chan2, CompletionCallback callback) {
        // Both channel values are sent as two arguments, in the order given.
        call("SET_CHAN", isSky, callback, chan, chan2);
    }

    public void setChanMode(boolean isSky, int mode, CompletionCallback callback) {
        call("SET_CHANMODE", isSky, callback, mode);
    }

    public void setReTxCount(boolean isSky, int count, CompletionCallback callback) {
        call("SET_RE_TX_COUNT", isSky, callback, count);
    }

    public void startPair(CompletionCallback callback) {
        call("START_PAIR", null, callback);
    }

    public void stopPair(CompletionCallback callback) {
        call("STOP_PAIR", null, callback);
    }

    public void setAutoMCS(boolean enable, CompletionCallback callback) {
        call("SET_AUTO_MCS", null, callback, enable ? 1 : 0);
    }

    public void setLogEnable(boolean enable, CompletionCallback callback) {
        call("SET_LOG_ENABLE", null, callback, enable ? 1 : 0);
    }

    public void setFrameChange(boolean isRemote, boolean change, CompletionCallback callback) {
        // isRemote fills the same slot as isSky, so true addresses the air side with the SKY_
        // prefix.
        call("SET_FRAME_CHANGE", isRemote, callback, change ? 1 : 0);
    }

    public void reboot(boolean isRemote, CompletionCallback callback) {
        call("REBOOT", isRemote, callback);
    }

    /** The helper flashes the file and answers when done; the listener hears the start and the outcome. */
    public void startOTAUpgrade(boolean isRemote, String path, CompletionCallback callback, AR8030OTAUpgradeListener listener) {
        boolean isRc = !isRemote;
        // started fires before the command is sent; then exactly one of success or failed follows
        // once the helper answers or the ten-minute timeout ends the wait.
        listener.started(isRc);
        request("OTA_UPGRADE", isRemote, UPGRADE_TIMEOUT, f -> null, new CompletionCallbackWith<Object>() {
            @Override
            public void onSuccess(Object value) {
                listener.success(isRc);
                callback.onResult(null);
            }

            @Override
            public void onFailure(SkyException e) {
                // A null exception or a null message reaches the listener as the text "null",
                // because String.valueOf is given a null reference.
                listener.failed(isRc, String.valueOf(e == null ? null : e.getMessage()));
                callback.onResult(e);
            }
        }, path);
    }

    /**
     * Adapts a value callback to a plain CompletionCallback: the parser ignores the fields,
     * success becomes onResult(null), and failure passes the exception through.
     */
    private void call(String name, Boolean isSky, CompletionCallback callback, Object... args) {
        get(name, isSky, f -> null, new CompletionCallbackWith<Object>() {
            @Override
            public void onSuccess(Object value) {
                callback.onResult(null);
            }

            @Override
            public void onFailure(SkyException e) {
                callback.onResult(e);
            }
        }, args);
    }

    private <T> void get(String name, Boolean isSky, Parser<T> parser, CompletionCallbackWith<T> callback, Object... args) {
        request(name, isSky, 1500L, parser, callback, args);
    }

    private <T> void request(String name, Boolean isSky, long timeout, Parser<T> parser, CompletionCallbackWith<T> callback, Object... args) {
        // null isSky adds no prefix; true adds SKY_ and false adds RC_. For example getPower(true)
        // sends "CMD_SOCKET_SKY_GET_POWER".
        String command = "CMD_SOCKET_" + (isSky == null ? "" : isSky ? "SKY_" : "RC_") + name;
        String[] fields = new String[args.length];
        // Every argument goes out as its String.valueOf text, so a long baud rate is written in
        // decimal and boolean flags are first turned into 1 or 0 by the callers.
        for (int i = 0; i < args.length; i++) fields[i] = String.valueOf(args[i]);
        client.sendCmdData(new CommandFrame(command, fields), timeout, new CompletionCallbackWith<CommandFrame>() {
            @Override
            public void onSuccess(CommandFrame reply) {
                String[] f = reply.getFields();
                // An empty reply, or a first field other than "1", counts as a refusal and fails
                // with an ErrorException carrying no cause.
                if (f.length == 0 || !"1".equals(f[0])) {
                    callback.onFailure(new ErrorException(null));
                    return;
                }
                T value;
                try {
                    value = parser.parse(f);
                } catch (Exception e) {
                    // A reply shorter than the parser expects, or holding non-numeric text,
                    // surfaces here as a failure rather than as an exception thrown on the client
                    // thread.
                    callback.onFailure(new ErrorException(e));
                    return;
                }
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }
        });
    }
}
