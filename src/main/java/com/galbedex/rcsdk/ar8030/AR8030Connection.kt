/*
 * Manages one connection to an AR8030 wireless module and turns its link data into encoded command
 * frames for a CommListener. start reads the AP-mode flag, calls connect and registers tickTask
 * with TickManager. Each tick retries a stuck or failed connection and, once the state is
 * CONNECTED, polls channel info, status and 1V1 info through the socket client, then broadcasts a
 * combined JSON report. connect starts the helper and a new socket client; the helper's start
 * result moves the state to CONNECTED or CONNECTFAIL and launches a thread that keeps a bundled
 * binary running while connected. dispatchCommand decodes incoming frames, forwards each known
 * command to AR8030Helper and answers through the listener. Polls, callbacks and reports share
 * cached results and a map of in-flight request flags.
 */
package com.galbedex.rcsdk.ar8030

import android.content.Context
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.core.CommandCodec
import com.galbedex.rcsdk.core.CommandFrame
import com.galbedex.rcsdk.core.DataStreamInstaller
import com.galbedex.rcsdk.core.ListenerBridge
import com.galbedex.rcsdk.core.TickManager
import com.galbedex.rcsdk.internal.InternalKey
import com.galbedex.rcsdk.internal.product.ar8030.AR80301V1Info
import com.galbedex.rcsdk.internal.product.ar8030.AR8030BandInfo
import com.galbedex.rcsdk.internal.product.ar8030.AR8030ChanInfo
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper
import com.galbedex.rcsdk.internal.product.ar8030.AR8030HelperSocketClient
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Status
import com.galbedex.rcsdk.internal.product.ar8030.AR8030SysInfo
import com.galbedex.rcsdk.util.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * AR8030 (G12图传) 连接管理器
 */
class AR8030Connection(private val context: Context) {

    // ── 状态 ─────────────────────────────────────────────────

    enum class ConnectState { IDLE, CONNECTING, CONNECTED, CONNECTFAIL, DISCONNECT }

    @Volatile
    private var state = ConnectState.IDLE
    /**
     * Makes a state change and the shell thread's check-then-start of the binary atomic with each
     * other, so disconnect cannot slip between the CONNECTED check and ProcessBuilder.start.
     */
    private val lock = Object()

    // ── 辅助类 ───────────────────────────────────────────────

    private val helper = AR8030Helper()
    /**
     * Replaced by a fresh client on every connect and stopped in disconnect; null before the first
     * connect, so the socket polls use ?. and send nothing then.
     */
    private var socketClient: AR8030HelperSocketClient? = null

    // ── 时间追踪 ─────────────────────────────────────────────

    private var connectTime = 0L
    /**
     * Time of the last broadcast; a new report is built only when more than 498 ms have passed
     * since it.
     */
    private var reportTime = 0L
    /**
     * Time the last 1V1 info request was sent, shared by the helper and socket report paths; a
     * refresh needs more than 798 ms since it.
     */
    private var lastV1V1Time = 0L
    /**
     * Set to connectTime on connect and to the send time of each heartbeat request; pollHeartbeat
     * waits until more than 1498 ms have passed since it.
     */
    private var heartbeatTime = 0L

    // ── 状态缓存 ─────────────────────────────────────────────

    private var chanInfoTime = 0L
    /**
     * Last channel info received. While it is null it is requested on every tick with no request
     * pending, afterwards only every 4998+ ms. It is kept across disconnects, so after a reconnect
     * the old value is reported until a refresh replaces it.
     */
    private var chanInfo: AR8030ChanInfo? = null

    /**
     * Send time of the last status request, not its answer time.
     */
    private var statusTime = 0L
    /**
     * Last status received; its link_status_state decides dev_connect in the reports.
     */
    private var status: AR8030Status? = null
    /**
     * Counts failed status refreshes since the last successful one; only the refresh branch
     * changes it. Above 2 the reports send dev_connect false whatever the cached status says, e.g.
     * three failed refreshes in a row give 3, so dev_connect stays false until a refresh succeeds.
     */
    private var statusFailCount = 0

    /**
     * Typed 1V1 info, read by reportInfoHelper.
     */
    private var v1V1Info: AR80301V1Info? = null
    /**
     * 1V1 info as JSON from the socket client, read by reportInfoSocket, which copies its keys one
     * by one into the report.
     */
    private var jsonInfo: JSONObject? = null

    // ── 连接模式 ─────────────────────────────────────────────

    private var rcApMode = true
    /**
     * The binary currently run by the shell thread; disconnect destroys it so the thread's
     * blocking read ends.
     */
    private var shellProcess: Process? = null
    /**
     * Thread that keeps the binary running while connected; disconnect joins it.
     */
    private var shellThread: Thread? = null

    // ── 心跳 ─────────────────────────────────────────────────

    private var heartbeatTimeout = false
    /**
     * Heartbeat misses counted by pollHeartbeat; reset to 0 when a heartbeat answers with anything
     * but -1 and when the timeout is raised.
     */
    private var heartbeatMissCount = 0
    /**
     * Number of misses that raises heartbeatTimeout.
     */
    private val maxHeartbeatMiss = 3

    // ── 异步请求控制 ─────────────────────────────────────────

    private val pendingRequests = ConcurrentHashMap<String, Boolean>()

    // ── 监听器 ─────────────────────────────────────────────

    var listener: CommListener? = null

    // ── 定时器 ─────────────────────────────────────────────

    private val tickTask = object : ListenerBridge {
        // Runs on each TickManager tick. The order matters: the heartbeat-timeout reconnect comes
        // first, then the time-based retries for CONNECTING and CONNECTFAIL. Only a CONNECTED
        // state reaches the polls, so no poll is sent before the helper's start result has
        // arrived.
        override fun tick() {
            // One timestamp for the whole tick, so every comparison and every stored time below
            // uses the same value.
            val nowTime = System.currentTimeMillis()

            // 心跳超时检测
            if (heartbeatTimeout) {
                // heartbeatTimeout is set by pollHeartbeat after maxHeartbeatMiss misses. The link
                // is torn down and rebuilt, then the flag is cleared so the next tick does not
                // rebuild again.
                Logger.getDefault().debug("心跳超时，重连")
                // disconnect blocks until the shell thread ends, so this tick waits for the
                // running binary to be destroyed and its loop to exit.
                disconnect()
                connect()
                heartbeatTimeout = false
            }

            // Both retry cases measure from connectTime, which connect sets.
            when (state) {
                ConnectState.CONNECTING -> {
                    // Example: connect at t=0 with no start result yet; at a tick with
                    // nowTime=10001 the difference is over 10000, so the link is rebuilt and the
                    // 10 s wait starts again.
                    if (nowTime - connectTime > 10000L) {
                        Logger.getDefault().debug("10s没连上，重连")
                        disconnect()
                        connect()
                        // Sets connectTime to the tick's time, slightly earlier than the value
                        // connect just stored, so the next wait is measured from this tick.
                        connectTime = nowTime
                    }
                }
                ConnectState.CONNECTFAIL -> {
                    // A failed start is retried sooner, more than 1000 ms after connectTime.
                    // Example: attempt at t=0 and failure reported at t=300; the retry comes at
                    // the first tick after t=1000.
                    if (nowTime - connectTime > 1000L) {
                        Logger.getDefault().debug("连接失败，重连")
                        disconnect()
                        connect()
                        connectTime = nowTime
                    }
                }
                else -> {}
            }

            // A reconnect above leaves the state CONNECTING, so polling waits until a later tick
            // after the start result.
            if (state != ConnectState.CONNECTED) return

            // The polls run before the report so the report can use any result that has already
            // come back; each poll returns at once and sends no more than one request.
            pollChanInfoSocket(nowTime)
            pollStatusSocket(nowTime)
            reportInfoSocket(nowTime)
        }
    }

    // ── 生命周期 ─────────────────────────────────────────────

    fun start() {
        // Read once per start. Later reconnects reuse this value until start is called again.
        rcApMode = InternalKey.isRCApAtAr8030()
        // Connects before registering the tick, so the first tick already sees CONNECTING and a
        // connectTime to measure retries from.
        Logger.getDefault().debug("连接G12无线模块")
        connect()
        TickManager.getInstance().addListener(tickTask)
    }

    /**
     * After disconnect the state is DISCONNECT, which tick neither retries nor polls.
     */
    fun stop() {
        Logger.getDefault().debug("断开G12无线模块")
        disconnect()
        TickManager.getInstance().removeListener(tickTask)
    }

    fun release() {
    }

    /**
     * Starts one connection attempt: the state goes to CONNECTING, connectTime and heartbeatTime
     * get the same current time, the helper is started with rcApMode and a new socket client is
     * started. The helper reports back through onStartResult.
     */
    private fun connect() {
        // Under the lock so the change cannot interleave with the shell thread's check-and-start.
        synchronized(lock) { state = ConnectState.CONNECTING }
        connectTime = System.currentTimeMillis()
        heartbeatTime = connectTime

        helper.start(rcApMode) { e -> onStartResult(e) }

        // The client created here is the one that the socket polls use and that disconnect stops.
        socketClient = AR8030HelperSocketClient()
        socketClient!!.start()
    }

    /**
     * Handles the helper's start result. It acts only while the state is still CONNECTING, so a
     * result that arrives after disconnect has set DISCONNECT changes nothing.
     */
    private fun onStartResult(e: SkyException?) {
        if (state == ConnectState.CONNECTING) {
            synchronized(lock) {
                // A null error means success; any error gives CONNECTFAIL, which tick retries
                // after more than 1 s.
                state = if (e == null) ConnectState.CONNECTED else ConnectState.CONNECTFAIL
            }
            // The thread is started for both outcomes; on CONNECTFAIL it runs only the install and
            // the loop body never runs.
            shellThread = thread(start = true) {
                // Installs the binary once per started thread, before its first run.
                DataStreamInstaller.install(context)
                // Each turn runs the binary until it exits and then starts it again; the loop ends
                // as soon as the state leaves CONNECTED, which disconnect causes.
                while (state == ConnectState.CONNECTED) {
                    try {
                        // 先设置可执行权限，再执行
                        Runtime.getRuntime().exec("chmod 700 " + DataStreamInstaller.getBinaryPath(context)).waitFor()
                        // The state check and the start share the lock with disconnect's state
                        // change. Either the process is started and stored before disconnect takes
                        // the lock, and disconnect then destroys it, or it is not started at all.
                        synchronized(lock) {
                            shellProcess = if (state == ConnectState.CONNECTED) {
                                // redirectErrorStream merges stderr into the stream drained below,
                                // so one reader covers both outputs.
                                ProcessBuilder(DataStreamInstaller.getBinaryPath(context)).redirectErrorStream(true).start()
                            } else null
                        }
                        // Its output is read to the end, so that a full pipe cannot block it.
                        shellProcess?.inputStream?.use { val buffer = ByteArray(4096); while (it.read(buffer) != -1) { } }
                        // Waits for the exit code after the output has ended; destroy from
                        // disconnect ends both.
                        shellProcess?.waitFor()
                        // The half-second pause keeps a binary that exits at once from being
                        // restarted in a tight loop. There is no pause once the state has left
                        // CONNECTED, so the thread ends quickly for the join.
                        if (state == ConnectState.CONNECTED) {
                            Thread.sleep(500)
                        }
                    } catch (ex: Exception) {
                        // Any failure, for example from chmod, the start or the read, is logged,
                        // and while still connected the loop tries again after the same pause.
                        Logger.getDefault().logException(ex)
                        if (state == ConnectState.CONNECTED) {
                            Thread.sleep(500)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tears the link down in an order that lets the shell thread end. DISCONNECT is set first so
     * the loop and the lock-guarded start see it, the helper is stopped, and the running binary is
     * destroyed so its blocked read returns. Only then is the thread joined. The call blocks until
     * that thread has ended, and a join failure is swallowed.
     */
    private fun disconnect() {
        synchronized(lock) { state = ConnectState.DISCONNECT }
        helper.stop()
        shellProcess?.destroy()
        try {
            // Joining here waits for the binary loop to see DISCONNECT, so the shell thread does
            // not outlive the connection.
            shellThread?.join()
        } catch (_: Exception) {
        }
        shellThread = null
        // The client is stopped but stays in the field until the next connect replaces it.
        socketClient?.stop()
    }

    // ── 状态获取（Socket 模式）──────────────────────────────

    private fun pollStatusSocket(nowTime: Long) {
        // Keeps status fresh through the socket client. pendingRequests holds one flag per request
        // kind; this method sets it before sending and both callbacks clear it, so a new status
        // request waits until the previous one has answered. The helper variants use the same
        // keys. While no status is known, a request goes out on every tick with none pending; once
        // one is known, only after more than 2998 ms.
        if (status == null) {
            if (!pendingRequests.getOrDefault("getStatus", false)) {
                pendingRequests["getStatus"] = true
                // The gap counts from when the request left, not from when it answered.
                statusTime = nowTime
                socketClient?.getStatus(object : CompletionCallbackWith<AR8030Status> {
                    override fun onSuccess(result: AR8030Status?) {
                        // A success carrying null clears status again, which sends a new request
                        // on the next tick with nothing pending.
                        status = result
                        pendingRequests["getStatus"] = false
                    }
                    // A failure here leaves statusFailCount alone; only refresh failures are
                    // counted.
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getStatus"] = false
                    }
                })
            }
        } else if (nowTime - statusTime > 2998L) {
            if (!pendingRequests.getOrDefault("getStatus", false)) {
                pendingRequests["getStatus"] = true
                statusTime = nowTime
                socketClient?.getStatus(object : CompletionCallbackWith<AR8030Status> {
                    override fun onSuccess(result: AR8030Status?) {
                        status = result
                        // A success resets the run of failures so dev_connect can become true
                        // again.
                        statusFailCount = 0
                        pendingRequests["getStatus"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        // Counted per failed refresh; the third failure in a row makes the reports
                        // say not connected.
                        statusFailCount++
                        pendingRequests["getStatus"] = false
                    }
                })
            }
        }
    }

    /**
     * Same scheme as pollStatusSocket for channel info, with the key getChanInfo and a refresh gap
     * above 4998 ms. false is passed as the first argument, the same value dispatchCommand passes
     * for RC_GET_CHAN_INFO.
     */
    private fun pollChanInfoSocket(nowTime: Long) {
        if (chanInfo == null) {
            if (!pendingRequests.getOrDefault("getChanInfo", false)) {
                pendingRequests["getChanInfo"] = true
                chanInfoTime = nowTime
                socketClient?.getChanInfo(false, object : CompletionCallbackWith<AR8030ChanInfo> {
                    override fun onSuccess(result: AR8030ChanInfo?) {
                        chanInfo = result
                        pendingRequests["getChanInfo"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getChanInfo"] = false
                    }
                })
            }
        } else if (nowTime - chanInfoTime > 4998L) {
            if (!pendingRequests.getOrDefault("getChanInfo", false)) {
                pendingRequests["getChanInfo"] = true
                chanInfoTime = nowTime
                socketClient?.getChanInfo(false, object : CompletionCallbackWith<AR8030ChanInfo> {
                    override fun onSuccess(result: AR8030ChanInfo?) {
                        chanInfo = result
                        pendingRequests["getChanInfo"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getChanInfo"] = false
                    }
                })
            }
        }
    }

    // ── 状态获取（Helper 模式，直接调用 AR8030Helper）──────────

    private fun pollStatusHelper(nowTime: Long) {
        // Same logic as pollStatusSocket but asks AR8030Helper directly, sharing the getStatus
        // flag, statusTime, status and statusFailCount with it.
        if (status == null) {
            if (!pendingRequests.getOrDefault("getStatus", false)) {
                pendingRequests["getStatus"] = true
                statusTime = nowTime
                helper.getStatus(object : CompletionCallbackWith<AR8030Status> {
                    override fun onSuccess(result: AR8030Status?) {
                        status = result
                        pendingRequests["getStatus"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getStatus"] = false
                    }
                })
            }
        } else if (nowTime - statusTime > 2998L) {
            if (!pendingRequests.getOrDefault("getStatus", false)) {
                pendingRequests["getStatus"] = true
                statusTime = nowTime
                helper.getStatus(object : CompletionCallbackWith<AR8030Status> {
                    override fun onSuccess(result: AR8030Status?) {
                        status = result
                        statusFailCount = 0
                        pendingRequests["getStatus"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        statusFailCount++
                        pendingRequests["getStatus"] = false
                    }
                })
            }
        }
    }

    /**
     * The helper counterpart of pollChanInfoSocket, sharing its flag, timer and cached chanInfo.
     */
    private fun pollChanInfoHelper(nowTime: Long) {
        if (chanInfo == null) {
            if (!pendingRequests.getOrDefault("getChanInfo", false)) {
                pendingRequests["getChanInfo"] = true
                chanInfoTime = nowTime
                helper.getChanInfo(false, object : CompletionCallbackWith<AR8030ChanInfo> {
                    override fun onSuccess(result: AR8030ChanInfo?) {
                        chanInfo = result
                        pendingRequests["getChanInfo"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getChanInfo"] = false
                    }
                })
            }
        } else if (nowTime - chanInfoTime > 4998L) {
            if (!pendingRequests.getOrDefault("getChanInfo", false)) {
                pendingRequests["getChanInfo"] = true
                chanInfoTime = nowTime
                helper.getChanInfo(false, object : CompletionCallbackWith<AR8030ChanInfo> {
                    override fun onSuccess(result: AR8030ChanInfo?) {
                        chanInfo = result
                        pendingRequests["getChanInfo"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getChanInfo"] = false
                    }
                })
            }
        }
    }

    // ── 心跳 ─────────────────────────────────────────────────

    private fun pollHeartbeat(nowTime: Long) {
        // Sends a heartbeat more than 1498 ms after the last one was sent. Nothing is sent while
        // heartbeatTimeout is raised, until tick clears it.
        if (nowTime - heartbeatTime > 1498L && !heartbeatTimeout) {
            // With no heartbeat pending, a new one is sent and its send time stored. If the
            // previous one is still pending, that counts as a miss: the flag is cleared without
            // sending and heartbeatTime stays as it is, so the next tick sends a fresh request.
            if (!pendingRequests.getOrDefault("getHeartbeat", false)) {
                pendingRequests["getHeartbeat"] = true
                heartbeatTime = nowTime
                // getHeartbeat answers with an Int; only -1 is handled specially below.
                helper.getHeartbeat(object : CompletionCallbackWith<Int> {
                    override fun onSuccess(result: Int?) {
                        pendingRequests["getHeartbeat"] = false
                        // 返回 -1 时检查累计未响应次数，否则重置计数
                        if (result == -1) {
                            // A -1 answer does not add to the count, it only checks it, so it
                            // raises the timeout only if earlier misses have already reached
                            // maxHeartbeatMiss.
                            if (heartbeatMissCount >= maxHeartbeatMiss) {
                                heartbeatTimeout = true
                                heartbeatMissCount = 0
                            }
                        } else {
                            heartbeatMissCount = 0
                        }
                    }
                    // A failed heartbeat only frees the flag; it neither counts as a miss nor
                    // resets the count.
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["getHeartbeat"] = false
                    }
                })
            } else {
                pendingRequests["getHeartbeat"] = false
                // Example: three heartbeats in a row that are still pending when their turn comes
                // give counts 1, 2 and 3; the third raises heartbeatTimeout and tick rebuilds the
                // link.
                heartbeatMissCount++
                Logger.getDefault().debug("心跳超时 $heartbeatMissCount")
                if (heartbeatMissCount >= maxHeartbeatMiss) {
                    heartbeatTimeout = true
                    // The count restarts from 0 so the next connection starts with no misses.
                    heartbeatMissCount = 0
                }
            }
        }
    }

    // ── 1V1信息获取及无线信息广播（AR8030Helper）──────────────

    @Throws(JSONException::class)
    private fun reportInfoHelper(nowTime: Long) {
        // Refreshes the typed 1V1 info from AR8030Helper on a 798 ms schedule. Then, each time
        // more than 498 ms have passed, it builds one JSON report and hands it to the listener as
        // a CMD_1V1_INFO frame with "1" as its first argument.
        if (v1V1Info == null) {
            if (!pendingRequests.getOrDefault("get1V1Info", false)) {
                lastV1V1Time = nowTime
                helper.get1V1Info(object : CompletionCallbackWith<AR80301V1Info> {
                    override fun onSuccess(result: AR80301V1Info?) {
                        v1V1Info = result
                        pendingRequests["get1V1Info"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["get1V1Info"] = false
                    }
                })
            }
        } else if (nowTime - lastV1V1Time > 798L) {
            if (!pendingRequests.getOrDefault("get1V1Info", false)) {
                lastV1V1Time = nowTime
                helper.get1V1Info(object : CompletionCallbackWith<AR80301V1Info> {
                    override fun onSuccess(result: AR80301V1Info?) {
                        v1V1Info = result
                        pendingRequests["get1V1Info"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["get1V1Info"] = false
                    }
                })
            }
        }

        // The report is timed on its own, so it repeats the cached values when no new info has
        // come in; with no info yet, every field takes its fallback.
        if (nowTime - reportTime > 498L) {
            reportTime = nowTime

            // Read into a local once, so a callback that swaps the field during the build cannot
            // mix two infos in one report.
            val info = v1V1Info
            val linkState = status?.link_status_state
            // dev_connect is true only when status is known, no more than two refreshes have
            // failed in a row, and some element of link_status_state equals 2. Example: [0, 2]
            // with statusFailCount 1 gives true; the same array with statusFailCount 3 gives
            // false.
            val linkConnect = if (statusFailCount <= 2 && linkState != null) {
                linkState.any { it == 2 }
            } else false

            val json = JSONObject().apply {
                put("dev_connect", linkConnect)

                // rcApMode decides which side fills the ap_ keys and which fills the dev_ keys.
                // Both branches write the same keys, and ap_main_loc is the only main_loc key in
                // either branch.
                if (rcApMode) {
                    // ap 取本端（self）信息，dev 取对端（peer）信息
                    put("ap_ldpc_err", "${(info?.self_ldpc_tlv_err_ratio ?: 0) / 100}%")
                    put("ap_ldpc_num", "${(info?.self_ldpc_num_err_ratio ?: 0) / 100}%")
                    put("ap_snr", info?.self_snr ?: 0)
                    put("ap_gain_a", info?.self_gain_a ?: 0)
                    put("ap_gain_b", info?.self_gain_b ?: 0)
                    // The MCS is reported 2 below the stored value, so a missing value shows as
                    // -2.
                    put("ap_tx_mcs", (info?.self_tx_mcs ?: 0) - 2)
                    put("ap_tx_power", info?.self_tx_power ?: 0)
                    // A missing channel shows as -99, while the other missing fields fall back to
                    // 0.
                    put("ap_tx_chan", info?.self_tx_chan ?: -99)
                    put("ap_tx_freq_khz", info?.self_tx_freq_khz ?: 0L)
                    put("ap_lfs_2g_band_chan_snr", info?.self_lfs_low_band_chan_snr ?: 0)
                    put("ap_lfs_2g_band_gain_a", info?.self_lfs_low_band_gain_a ?: 0)
                    put("ap_lfs_2g_band_gain_b", info?.self_lfs_low_band_gain_b ?: 0)
                    put("ap_lfs_5g_band_chan_snr", info?.self_lfs_high_band_chan_snr ?: 0)
                    put("ap_lfs_5g_band_gain_a", info?.self_lfs_high_band_gain_a ?: 0)
                    put("ap_lfs_5g_band_gain_b", info?.self_lfs_high_band_gain_b ?: 0)
                    put("ap_main_loc", info?.self_main_loc ?: 0)

                    // In this branch the dev_ keys take the peer side.
                    put("dev_ldpc_err", "${(info?.peer_ldpc_tlv_err_ratio ?: 0) / 100}%")
                    put("dev_ldpc_num", "${(info?.peer_ldpc_num_err_ratio ?: 0) / 100}%")
                    put("dev_snr", info?.peer_snr ?: 0)
                    put("dev_gain_a", info?.peer_gain_a ?: 0)
                    put("dev_gain_b", info?.peer_gain_b ?: 0)
                    put("dev_tx_mcs", (info?.peer_tx_mcs ?: 0) - 2)
                    put("dev_tx_power", info?.peer_tx_power ?: 0)
                    put("dev_tx_chan", info?.peer_tx_chan ?: -99)
                    put("dev_tx_freq_khz", info?.peer_tx_freq_khz ?: 0L)
                    put("dev_lfs_2g_band_chan_snr", info?.peer_lfs_low_band_chan_snr ?: 0)
                    put("dev_lfs_2g_band_gain_a", info?.peer_lfs_low_band_gain_a ?: 0)
                    put("dev_lfs_2g_band_gain_b", info?.peer_lfs_low_band_gain_b ?: 0)
                    put("dev_lfs_5g_band_chan_snr", info?.peer_lfs_high_band_chan_snr ?: 0)
                    put("dev_lfs_5g_band_gain_a", info?.peer_lfs_high_band_gain_a ?: 0)
                    put("dev_lfs_5g_band_gain_b", info?.peer_lfs_high_band_gain_b ?: 0)
                } else {
                    // ap 取对端（peer）信息，dev 取本端（self）信息
                    put("ap_ldpc_err", "${(info?.peer_ldpc_tlv_err_ratio ?: 0) / 100}%")
                    put("ap_ldpc_num", "${(info?.peer_ldpc_num_err_ratio ?: 0) / 100}%")
                    put("ap_snr", info?.peer_snr ?: 0)
                    put("ap_gain_a", info?.peer_gain_a ?: 0)
                    put("ap_gain_b", info?.peer_gain_b ?: 0)
                    put("ap_tx_mcs", (info?.peer_tx_mcs ?: 0) - 2)
                    put("ap_tx_power", info?.peer_tx_power ?: 0)
                    put("ap_tx_chan", info?.peer_tx_chan ?: -99)
                    put("ap_tx_freq_khz", info?.peer_tx_freq_khz ?: 0L)
                    put("ap_lfs_2g_band_chan_snr", info?.peer_lfs_low_band_chan_snr ?: 0)
                    put("ap_lfs_2g_band_gain_a", info?.peer_lfs_low_band_gain_a ?: 0)
                    put("ap_lfs_2g_band_gain_b", info?.peer_lfs_low_band_gain_b ?: 0)
                    put("ap_lfs_5g_band_chan_snr", info?.peer_lfs_high_band_chan_snr ?: 0)
                    put("ap_lfs_5g_band_gain_a", info?.peer_lfs_high_band_gain_a ?: 0)
                    put("ap_lfs_5g_band_gain_b", info?.peer_lfs_high_band_gain_b ?: 0)
                    put("ap_main_loc", info?.peer_main_loc ?: 0)

                    // Here the dev_ keys come from the self side, the reverse of the rcApMode
                    // branch.
                    put("dev_ldpc_err", "${(info?.self_ldpc_tlv_err_ratio ?: 0) / 100}%")
                    put("dev_ldpc_num", "${(info?.self_ldpc_num_err_ratio ?: 0) / 100}%")
                    put("dev_snr", info?.self_snr ?: 0)
                    put("dev_gain_a", info?.self_gain_a ?: 0)
                    put("dev_gain_b", info?.self_gain_b ?: 0)
                    put("dev_tx_mcs", (info?.self_tx_mcs ?: 0) - 2)
                    put("dev_tx_power", info?.self_tx_power ?: 0)
                    put("dev_tx_chan", info?.self_tx_chan ?: -99)
                    put("dev_tx_freq_khz", info?.self_tx_freq_khz ?: 0L)
                    put("dev_lfs_2g_band_chan_snr", info?.self_lfs_low_band_chan_snr ?: 0)
                    put("dev_lfs_2g_band_gain_a", info?.self_lfs_low_band_gain_a ?: 0)
                    put("dev_lfs_2g_band_gain_b", info?.self_lfs_low_band_gain_b ?: 0)
                    put("dev_lfs_5g_band_chan_snr", info?.self_lfs_high_band_chan_snr ?: 0)
                    put("dev_lfs_5g_band_gain_a", info?.self_lfs_high_band_gain_a ?: 0)
                    put("dev_lfs_5g_band_gain_b", info?.self_lfs_high_band_gain_b ?: 0)
                }

                // Channel fields come from chanInfo in both modes and are 0 while none has
                // arrived.
                put("acs_chan", chanInfo?.acs_chan ?: 0)
                put("work_chan", chanInfo?.work_chan ?: 0)
            }
            // With no listener set, the report is built and dropped.
            listener?.onReadData(CommandCodec.encode(CMD_1V1_INFO, "1", json.toString()))
        }
    }

    // ── 1V1信息获取及无线信息广播（Socket）────────────────────

    private fun reportInfoSocket(nowTime: Long) {
        // Socket version of the report, and the one tick calls. The 1V1 info arrives as JSON, and
        // its ap_ and dev_ values are copied by name as strings, with no self/peer swap and no
        // arithmetic, so rcApMode plays no part here. It uses the same request and report timing
        // as reportInfoHelper and sets the get1V1Info flag before each request.
        if (jsonInfo == null) {
            if (!pendingRequests.getOrDefault("get1V1Info", false)) {
                pendingRequests["get1V1Info"] = true
                lastV1V1Time = nowTime
                // On success jsonInfo is replaced whole; a null result clears it, and the next
                // tick with nothing pending requests again.
                socketClient?.get1V1Info(object : CompletionCallbackWith<JSONObject> {
                    override fun onSuccess(result: JSONObject?) {
                        jsonInfo = result
                        pendingRequests["get1V1Info"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["get1V1Info"] = false
                    }
                })
            }
        } else if (nowTime - lastV1V1Time > 798L) {
            if (!pendingRequests.getOrDefault("get1V1Info", false)) {
                pendingRequests["get1V1Info"] = true
                lastV1V1Time = nowTime
                socketClient?.get1V1Info(object : CompletionCallbackWith<JSONObject> {
                    override fun onSuccess(result: JSONObject?) {
                        jsonInfo = result
                        pendingRequests["get1V1Info"] = false
                    }
                    override fun onFailure(error: SkyException?) {
                        pendingRequests["get1V1Info"] = false
                    }
                })
            }
        }

        // Example: with a 100 ms tick, reports would go out about every 500 ms while the info
        // behind them refreshes about every 800 ms, so some reports repeat the previous values.
        if (nowTime - reportTime > 498L) {
            reportTime = nowTime

            // Read once, for the same reason as in the helper report.
            val info = jsonInfo
            val linkState = status?.link_status_state
            // Same dev_connect rule as in the helper report.
            val linkConnect = if (statusFailCount <= 2 && linkState != null) {
                linkState.any { it == 2 }
            } else false

            val json = JSONObject().apply {
                put("dev_connect", linkConnect)

                // Each key falls back to the text "0" when the info is absent or lacks the key, so
                // every report carries the full key set.
                put("ap_ldpc_err", info?.getJsonValue("ap_ldpc_err") ?: "0")
                put("ap_ldpc_num", info?.getJsonValue("ap_ldpc_num") ?: "0")
                put("ap_snr", info?.getJsonValue("ap_snr") ?: "0")
                put("ap_gain_a", info?.getJsonValue("ap_gain_a") ?: "0")
                put("ap_gain_b", info?.getJsonValue("ap_gain_b") ?: "0")
                put("ap_tx_mcs", info?.getJsonValue("ap_tx_mcs") ?: "0")
                put("ap_tx_power", info?.getJsonValue("ap_tx_power") ?: "0")
                put("ap_tx_chan", info?.getJsonValue("ap_tx_chan") ?: "0")
                put("ap_tx_freq_khz", info?.getJsonValue("ap_tx_freq_khz") ?: "0")
                put("ap_lfs_2g_band_chan_snr", info?.getJsonValue("ap_lfs_2g_band_chan_snr") ?: "0")
                put("ap_lfs_2g_band_gain_a", info?.getJsonValue("ap_lfs_2g_band_gain_a") ?: "0")
                put("ap_lfs_2g_band_gain_b", info?.getJsonValue("ap_lfs_2g_band_gain_b") ?: "0")
                put("ap_lfs_5g_band_chan_snr", info?.getJsonValue("ap_lfs_5g_band_chan_snr") ?: "0")
                put("ap_lfs_5g_band_gain_a", info?.getJsonValue("ap_lfs_5g_band_gain_a") ?: "0")
                put("ap_lfs_5g_band_gain_b", info?.getJsonValue("ap_lfs_5g_band_gain_b") ?: "0")
                put("ap_main_loc", info?.getJsonValue("ap_main_loc") ?: "0")

                put("dev_ldpc_err", info?.getJsonValue("dev_ldpc_err") ?: "0")
                put("dev_ldpc_num", info?.getJsonValue("dev_ldpc_num") ?: "0")
                put("dev_snr", info?.getJsonValue("dev_snr") ?: "0")
                put("dev_gain_a", info?.getJsonValue("dev_gain_a") ?: "0")
                put("dev_gain_b", info?.getJsonValue("dev_gain_b") ?: "0")
                put("dev_tx_mcs", info?.getJsonValue("dev_tx_mcs") ?: "0")
                put("dev_tx_power", info?.getJsonValue("dev_tx_power") ?: "0")
                put("dev_tx_chan", info?.getJsonValue("dev_tx_chan") ?: "0")
                put("dev_tx_freq_khz", info?.getJsonValue("dev_tx_freq_khz") ?: "0")
                put("dev_lfs_2g_band_chan_snr", info?.getJsonValue("dev_lfs_2g_band_chan_snr") ?: "0")
                put("dev_lfs_2g_band_gain_a", info?.getJsonValue("dev_lfs_2g_band_gain_a") ?: "0")
                put("dev_lfs_2g_band_gain_b", info?.getJsonValue("dev_lfs_2g_band_gain_b") ?: "0")
                put("dev_lfs_5g_band_chan_snr", info?.getJsonValue("dev_lfs_5g_band_chan_snr") ?: "0")
                put("dev_lfs_5g_band_gain_a", info?.getJsonValue("dev_lfs_5g_band_gain_a") ?: "0")
                put("dev_lfs_5g_band_gain_b", info?.getJsonValue("dev_lfs_5g_band_gain_b") ?: "0")

                // The channel fields stay numbers here, unlike the text values above.
                put("acs_chan", chanInfo?.acs_chan ?: 0)
                put("work_chan", chanInfo?.work_chan ?: 0)
            }
            listener?.onReadData(CommandCodec.encode(CMD_1V1_INFO, "1", json.toString()))
        }
    }

    /**
     * Reads a key as text, with "0" for a missing key. org.json's getString throws for an absent
     * key and turns other values into text; the throw is caught here.
     */
    private fun JSONObject.getJsonValue(key: String): String {
        return try {
            getString(key) ?: "0"
        } catch (_: Exception) {
            "0"
        }
    }

    // ── 配置接口 ─────────────────────────────────────────────

    fun setLogEnable(enable: Boolean, callback: CompletionCallback?) {
        // Passes the flag to the helper and forwards its result to the optional callback; a null
        // error means success.
        helper.setLogEnable(enable) { e -> invokeLogEnableCallback(callback, e) }
    }

    private fun invokeLogEnableCallback(callback: CompletionCallback?, e: SkyException?) {
        callback?.onResult(e)
    }

    /**
     * dispatchCommand passes true as isRemote for SKY_SET_FRAME_CHANGE and false for
     * RC_SET_FRAME_CHANGE.
     */
    fun setFrameChange(isRemote: Boolean, isChange: Boolean, callback: CompletionCallback?) {
        helper.setFrameChange(isRemote, isChange) { e -> invokeFrameChangeCallback(callback, e) }
    }

    private fun invokeFrameChangeCallback(callback: CompletionCallback?, e: SkyException?) {
        callback?.onResult(e)
    }

    /**
     * dispatchCommand passes true here for SKY_REBOOT and false for RC_REBOOT.
     */
    fun reboot(isRemote: Boolean, callback: CompletionCallback?) {
        helper.reboot(isRemote) { e -> invokeRebootCallback(callback, e) }
    }

    private fun invokeRebootCallback(callback: CompletionCallback?, e: SkyException?) {
        callback?.onResult(e)
    }

    /**
     * Starts an upgrade from filePath. The completion goes to callback and progress goes through
     * an OtaListenerAdapter, so the helper always gets a non-null listener even when the caller
     * passes none. The parameter named listener shadows the class property inside this method.
     */
    fun startOtaUpgrade(
        isRemote: Boolean,
        filePath: String,
        callback: CompletionCallback?,
        listener: AR8030OTAUpgradeListener?
    ) {
        helper.startOTAUpgrade(
            isRemote,
            filePath,
            { e -> invokeOtaCallback(callback, e) },
            OtaListenerAdapter(listener)
        )
    }

    private fun invokeOtaCallback(callback: CompletionCallback?, e: SkyException?) {
        callback?.onResult(e)
    }

    /**
     * Returns the value read by the last start; true before any start.
     */
    fun isRcApMode() = rcApMode
    fun getContext() = context

    // ── 接收指令接口 ──────────────────────────────────────────

    fun dispatchCommand(data: ByteArray) {
        // Decodes a command frame and routes it by name. Each RC_/SKY_ pair shares one branch,
        // which passes isSky=true for the SKY_ name. Answers are frames under the same command
        // name, with "1" plus any data on success and "0" when the helper fails or returns null.
        // Arguments are read by index; a missing argument or a failed toInt throws, and the catch
        // logs it with no answer sent. Unknown names are ignored.
        try {
            val cmd = CommandCodec.decode(data)
            when (cmd.command()) {
                RC_GET_CHAN_INFO, SKY_GET_CHAN_INFO -> {
                    // isSky is true only for the SKY_ name; each pair below repeats the same test.
                    val isSky = cmd.command() == SKY_GET_CHAN_INFO
                    // Commands go to the helper directly, not through the socket client the polls
                    // use.
                    helper.getChanInfo(isSky, object : CompletionCallbackWith<AR8030ChanInfo> {
                        override fun onSuccess(info: AR8030ChanInfo?) {
                            if (info != null) {
                                val chanNum = info.chan_num.toString()
                                val mode = info.auto_mode.toString()
                                // freq and power are joined with commas, e.g. [1, 2, 3] becomes
                                // "1,2,3", and an empty list gives an empty field.
                                val freq = run {
                                    val sb = StringBuilder()
                                    var first = true
                                    info.freq.forEach { f ->
                                        if (first) { sb.append(f); first = false } else sb.append(",").append(f)
                                    }
                                    sb.toString()
                                }
                                val power = run {
                                    val sb = StringBuilder()
                                    var first = true
                                    info.power.forEach { p ->
                                        if (first) { sb.append(p); first = false } else sb.append(",").append(p)
                                    }
                                    sb.toString()
                                }
                                // After "1" come the count, the mode, the frequencies and the
                                // powers, in that order.
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "1", chanNum, mode, freq, power))
                            } else {
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                            }
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_GET_SYS_INFO, SKY_GET_SYS_INFO -> {
                    val isSky = cmd.command() == SKY_GET_SYS_INFO
                    helper.getSysInfo(isSky, object : CompletionCallbackWith<AR8030SysInfo> {
                        override fun onSuccess(info: AR8030SysInfo?) {
                            if (info != null) {
                                // After "1" come uptime, compile_time, soft_ver, hardware_ver and
                                // firmware_ver, passed as the info holds them.
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "1", info.uptime, info.compile_time, info.soft_ver, info.hardware_ver, info.firmware_ver))
                            } else {
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                            }
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_GET_POWER, SKY_GET_POWER -> {
                    val isSky = cmd.command() == SKY_GET_POWER
                    // The power goes back as decimal text.
                    helper.getPower(isSky, object : CompletionCallbackWith<Int> {
                        override fun onSuccess(power: Int?) {
                            if (power != null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1", power.toString()))
                            else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_SET_POWER, SKY_SET_POWER -> {
                    val isSky = cmd.command() == SKY_SET_POWER
                    // A non-numeric power is sent as 0, not rejected.
                    helper.setPower(isSky, cmd.args()[0].toIntOrNull() ?: 0) { e ->
                        reportPowerResult(cmd, e)
                    }
                }
                RC_GET_POWER_AUTO, SKY_GET_POWER_AUTO -> {
                    val isSky = cmd.command() == SKY_GET_POWER_AUTO
                    helper.getPowerAuto(isSky, object : CompletionCallbackWith<Boolean> {
                        override fun onSuccess(autoPower: Boolean?) {
                            // A null result is answered as "1" followed by "0", not as a failure.
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "1", if (autoPower == true) "1" else "0"))
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_SET_POWER_AUTO, SKY_SET_POWER_AUTO -> {
                    val isSky = cmd.command() == SKY_SET_POWER_AUTO
                    // Only the exact text "1" enables; any other text disables. The band-mode,
                    // frame-change and auto-MCS commands below follow the same rule.
                    helper.setPowerAuto(isSky, cmd.args()[0] == "1") { e ->
                        reportPowerAutoResult(cmd, e)
                    }
                }
                RC_GET_POWER_MODE, SKY_GET_POWER_MODE -> {
                    val isSky = cmd.command() == SKY_GET_POWER_MODE
                    helper.getPowerMode(isSky, object : CompletionCallbackWith<Int> {
                        override fun onSuccess(mode: Int?) {
                            if (mode != null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1", mode.toString()))
                            else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_SET_POWER_MODE, SKY_SET_POWER_MODE -> {
                    val isSky = cmd.command() == SKY_SET_POWER_MODE
                    helper.setPowerMode(isSky, cmd.args()[0].toIntOrNull() ?: 0) { e ->
                        reportPowerModeResult(cmd, e)
                    }
                }
                RC_GET_BAND_INFO, SKY_GET_BAND_INFO -> {
                    val isSky = cmd.command() == SKY_GET_BAND_INFO
                    helper.getBandInfo(isSky, object : CompletionCallbackWith<AR8030BandInfo> {
                        override fun onSuccess(info: AR8030BandInfo?) {
                            if (info != null) {
                                // After "1" come the auto mode as "1" or "0", then the band.
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "1", if (info.isAutoMode) "1" else "0", info.band.toString()))
                            } else {
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                            }
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_SET_BAND, SKY_SET_BAND -> {
                    val isSky = cmd.command() == SKY_SET_BAND
                    // toInt throws on a non-numeric band, so the catch logs it and no answer is
                    // sent, unlike SET_POWER's default of 0.
                    helper.setBand(isSky, cmd.args()[0].toInt()) { e ->
                        reportBandResult(cmd, e)
                    }
                }
                RC_SET_BAND_MODE, SKY_SET_BAND_MODE -> {
                    val isSky = cmd.command() == SKY_SET_BAND_MODE
                    helper.setBandMode(isSky, cmd.args()[0] == "1") { e ->
                        reportBandModeResult(cmd, e)
                    }
                }
                RC_GET_CONFIG, SKY_GET_CONFIG -> {
                    val isSky = cmd.command() == SKY_GET_CONFIG
                    helper.getConfig(isSky, object : CompletionCallbackWith<String> {
                        override fun onSuccess(config: String?) {
                            if (config != null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1", config))
                            else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_SET_CONFIG, SKY_SET_CONFIG -> {
                    val isSky = cmd.command() == SKY_SET_CONFIG
                    // The config text is passed on unchanged.
                    helper.setConfig(isSky, cmd.args()[0]) { e ->
                        reportConfigResult(cmd, e)
                    }
                }
                RC_GET_UART_BAUDRATE, SKY_GET_UART_BAUDRATE -> {
                    val isSky = cmd.command() == SKY_GET_UART_BAUDRATE
                    // The first argument is parsed with toInt before the call, so a bad value gets
                    // no answer.
                    helper.getUartBaudRate(isSky, cmd.args()[0].toInt(), object : CompletionCallbackWith<Long> {
                        override fun onSuccess(baud: Long?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "1", baud.toString()))
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                RC_SET_UART_BAUDRATE, SKY_SET_UART_BAUDRATE -> {
                    val isSky = cmd.command() == SKY_SET_UART_BAUDRATE
                    // Both arguments are parsed strictly, the first as an Int and the second as a
                    // Long.
                    helper.setUartBaudRate(isSky, cmd.args()[0].toInt(), cmd.args()[1].toLong()) { e ->
                        reportUartBaudResult(cmd, e)
                    }
                }
                RC_SET_CHAN, SKY_SET_CHAN -> {
                    val isSky = cmd.command() == SKY_SET_CHAN
                    val firstValue = cmd.args()[0].toIntOrNull()
                    val secondValue = cmd.args()[1].toIntOrNull()
                    // Unlike the power commands, bad numbers here are answered with "0" at once,
                    // without calling the helper.
                    if (firstValue != null && secondValue != null) {
                        helper.setChan(isSky, firstValue, secondValue) { e ->
                            reportChanResult(cmd, e)
                        }
                    } else {
                        listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                    }
                }
                RC_SET_CHAN_MODE, SKY_SET_CHAN_MODE -> {
                    val isSky = cmd.command() == SKY_SET_CHAN_MODE
                    val mode = cmd.args()[0].toIntOrNull()
                    if (mode != null) {
                        helper.setChanMode(isSky, mode) { e ->
                            reportChanModeResult(cmd, e)
                        }
                    } else {
                        listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                    }
                }
                RC_SET_RE_RX_COUNT, SKY_SET_RE_RX_COUNT -> {
                    val isSky = cmd.command() == SKY_SET_RE_RX_COUNT
                    // A missing or non-numeric count becomes 6.
                    helper.setReTxCount(isSky, cmd.args()[0].toIntOrNull() ?: 6) { e ->
                        reportReTxCountResult(cmd, e)
                    }
                }
                RC_REBOOT, SKY_REBOOT -> {
                    // Routed through reboot and, below, setFrameChange, the same methods outside
                    // callers use.
                    reboot(cmd.command() == SKY_REBOOT) { e -> reportRebootResult(cmd, e) }
                }
                RC_SET_FRAME_CHANGE, SKY_SET_FRAME_CHANGE -> {
                    setFrameChange(cmd.command() == SKY_SET_FRAME_CHANGE, cmd.args()[0] == "1") { e ->
                        reportFrameChangeResult(cmd, e)
                    }
                }
                START_PAIR -> {
                    // The pair replies use the START_PAIR and STOP_PAIR names directly rather than
                    // cmd, which holds the same text here.
                    helper.startPair { e -> reportStartPair(e) }
                }
                STOP_PAIR -> {
                    helper.stopPair { e -> reportStopPair(e) }
                }
                GET_1V1_CHANINFO -> {
                    // Always reports the self fields before the peer fields, whatever rcApMode is:
                    // chan, freq_khz and power for each side.
                    helper.get1V1Info(object : CompletionCallbackWith<AR80301V1Info> {
                        override fun onSuccess(info: AR80301V1Info?) {
                            if (info != null) {
                                listener?.onReadData(
                                    CommandCodec.encode(
                                        cmd.command(), "1",
                                        info.self_tx_chan.toString(),
                                        info.self_tx_freq_khz.toString(),
                                        info.self_tx_power.toString(),
                                        info.peer_tx_chan.toString(),
                                        info.peer_tx_freq_khz.toString(),
                                        info.peer_tx_power.toString()
                                    )
                                )
                            } else {
                                listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                            }
                        }
                        override fun onFailure(error: SkyException?) {
                            listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
                        }
                    })
                }
                SET_AUTO_MCS -> {
                    // This command has no RC_/SKY_ side.
                    helper.setAutoMCS(cmd.args()[0] == "1") { e -> reportAutoMcsResult(cmd, e) }
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Logs decoding and argument errors; the sender gets no reply in that case.
            Logger.getDefault().error("执行AR8030指令失败 $e")
        }
    }

    // ── 私有回调辅助 ──────────────────────────────────────────

    private fun reportAutoMcsResult(cmd: CommandFrame, e: SkyException?) {
        // Each report helper below maps a null error to "1" and any error to "0" under the
        // command's name.
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportReTxCountResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportStartPair(e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(START_PAIR, "1"))
        else listener?.onReadData(CommandCodec.encode(START_PAIR, "0"))
    }

    private fun reportUartBaudResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportStopPair(e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(STOP_PAIR, "1"))
        else listener?.onReadData(CommandCodec.encode(STOP_PAIR, "0"))
    }

    private fun reportPowerResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportPowerAutoResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportPowerModeResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportBandResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportBandModeResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportConfigResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportChanResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportChanModeResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportRebootResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    private fun reportFrameChangeResult(cmd: CommandFrame, e: SkyException?) {
        if (e == null) listener?.onReadData(CommandCodec.encode(cmd.command(), "1"))
        else listener?.onReadData(CommandCodec.encode(cmd.command(), "0"))
    }

    // ── OTA 监听适配 ────────────────────────────────────────────

    private class OtaListenerAdapter(
        private val delegate: AR8030OTAUpgradeListener?
    ) : AR8030OTAUpgradeListener {
        /**
         * Each method forwards to the caller's listener when one was given and does nothing
         * otherwise.
         */
        override fun started(isRc: Boolean) { delegate?.started(isRc) }
        override fun success(isRc: Boolean) { delegate?.success(isRc) }
        override fun failed(isRc: Boolean, s: String) { delegate?.failed(isRc, s) }
        override fun readProgress(isRc: Boolean, current: Int, total: Int) {
            delegate?.readProgress(isRc, current, total)
        }
        override fun reboot(isRc: Boolean) { delegate?.reboot(isRc) }
        override fun rebootComplete(isRc: Boolean) { delegate?.rebootComplete(isRc) }
        override fun onStatus(status: Int) { delegate?.onStatus(status) }
        override fun onConnected(isRc: Boolean, isConnect: Boolean) { delegate?.onConnected(isRc, isConnect) }
    }

    /**
     * Command names used as the first field of encoded frames; dispatchCommand matches them
     * exactly.
     */
    companion object {
        /**
         * Name of the periodic report frame sent by both report methods.
         */
        const val CMD_1V1_INFO = "CMD_AIRLINK_1V1INFO"

        // 通道
        const val RC_GET_CHAN_INFO = "CMD_AIRLINK_RC_GET_CHANINFO"
        /**
         * The RC_ and SKY_ names of each pair reach the same helper call and differ only in the
         * isSky flag.
         */
        const val SKY_GET_CHAN_INFO = "CMD_AIRLINK_SKY_GET_CHANINFO"
        const val RC_SET_CHAN = "CMD_AIRLINK_RC_SET_CHAN"
        const val SKY_SET_CHAN = "CMD_AIRLINK_SKY_SET_CHAN"
        const val RC_SET_CHAN_MODE = "CMD_AIRLINK_RC_SET_CHANMODE"
        const val SKY_SET_CHAN_MODE = "CMD_AIRLINK_SKY_SET_CHANMODE"

        // 配对
        const val START_PAIR = "CMD_AIRLINK_START_PAIR"
        const val STOP_PAIR = "CMD_AIRLINK_STOP_PAIR"

        // 系统
        const val RC_GET_SYS_INFO = "CMD_AIRLINK_RC_GET_SYS_INFO"
        const val SKY_GET_SYS_INFO = "CMD_AIRLINK_SKY_GET_SYS_INFO"
        const val RC_REBOOT = "CMD_AIRLINK_RC_REBOOT"
        const val SKY_REBOOT = "CMD_AIRLINK_SKY_REBOOT"

        // 串口
        const val RC_SET_UART_BAUDRATE = "CMD_AIRLINK_RC_SET_UART_BAUDRATE"
        const val SKY_SET_UART_BAUDRATE = "CMD_AIRLINK_SKY_SET_UART_BAUDRATE"
        const val RC_GET_UART_BAUDRATE = "CMD_AIRLINK_RC_GET_UART_BAUDRATE"
        const val SKY_GET_UART_BAUDRATE = "CMD_AIRLINK_SKY_GET_UART_BAUDRATE"

        // 信息
        const val GET_1V1_CHANINFO = "CMD_AIRLINK_GET_1V1CHANINFO"

        // 功率
        const val RC_SET_POWER_AUTO = "CMD_AIRLINK_RC_SET_POWER_AUTO"
        const val SKY_SET_POWER_AUTO = "CMD_AIRLINK_SKY_SET_POWER_AUTO"
        const val RC_GET_POWER_AUTO = "CMD_AIRLINK_RC_GET_POWER_AUTO"
        const val SKY_GET_POWER_AUTO = "CMD_AIRLINK_SKY_GET_POWER_AUTO"
        const val RC_SET_POWER = "CMD_AIRLINK_RC_SET_POWER"
        const val SKY_SET_POWER = "CMD_AIRLINK_SKY_SET_POWER"
        const val RC_GET_POWER = "CMD_AIRLINK_RC_GET_POWER"
        const val SKY_GET_POWER = "CMD_AIRLINK_SKY_GET_POWER"
        const val RC_SET_POWER_MODE = "CMD_AIRLINK_RC_SET_POWER_MODE"
        const val SKY_SET_POWER_MODE = "CMD_AIRLINK_SKY_SET_POWER_MODE"
        const val RC_GET_POWER_MODE = "CMD_AIRLINK_RC_GET_POWER_MODE"
        const val SKY_GET_POWER_MODE = "CMD_AIRLINK_SKY_GET_POWER_MODE"

        /**
         * Both names route to helper.setReTxCount.
         */
        const val RC_SET_RE_RX_COUNT = "CMD_AIRLINK_RC_SET_RE_RX_COUNT"
        const val SKY_SET_RE_RX_COUNT = "CMD_AIRLINK_SKY_SET_RE_RX_COUNT"
        /**
         * Has no RC_/SKY_ pair; its helper call takes no side flag.
         */
        const val SET_AUTO_MCS = "CMD_AIRLINK_SET_AUTO_MCS"

        // 频段
        const val RC_SET_BAND_MODE = "CMD_AIRLINK_RC_SET_BAND_MODE"
        const val SKY_SET_BAND_MODE = "CMD_AIRLINK_SKY_SET_BAND_MODE"
        const val RC_SET_BAND = "CMD_AIRLINK_RC_SET_BAND"
        const val SKY_SET_BAND = "CMD_AIRLINK_SKY_SET_BAND"
        const val RC_GET_BAND_INFO = "CMD_AIRLINK_RC_GET_BAND_INFO"
        const val SKY_GET_BAND_INFO = "CMD_AIRLINK_SKY_GET_BAND_INFO"

        /**
         * Routed through setFrameChange as its isRemote argument.
         */
        const val RC_SET_FRAME_CHANGE = "CMD_AIRLINK_RC_SET_FRAME_CHANGE"
        const val SKY_SET_FRAME_CHANGE = "CMD_AIRLINK_SKY_SET_FRAME_CHANGE"

        // 配置
        const val RC_SET_CONFIG = "CMD_AIRLINK_RC_SET_CONFIG"
        const val SKY_SET_CONFIG = "CMD_AIRLINK_SKY_SET_CONFIG"
        const val RC_GET_CONFIG = "CMD_AIRLINK_RC_GET_CONFIG"
        const val SKY_GET_CONFIG = "CMD_AIRLINK_SKY_GET_CONFIG"
    }
}
