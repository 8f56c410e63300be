/*
 * Writes two kinds of log under the app's external cache directory: an SDK text log and a
 * per-flight record folder. The text log holds level-prefixed lines in a .flog file that is opened
 * on first write. startRecord, allowed only after setLogEnable(true), opens track, message and
 * status CSV files in a timestamped folder. It then starts a coroutine that writes a track row
 * each second and advances the shared seconds counter, which appendStatus and appendMessage use to
 * stamp their rows. stopRecord writes overview.json with the duration, cancels the coroutine and
 * closes the CSV streams.
 */
package com.galsatro.drone.log

import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.log.flightLog.bean.FlightOverview
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FlightLogManager {
    companion object {
        /**
         * Created lazily on the first read of instance, so every caller shares one object.
         */
        private val manager by lazy { FlightLogManager() }
        val instance: FlightLogManager get() = manager
        /**
         * Gives Java callers a sharedInstance() method.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    /**
     * Gates only startRecord and stopRecord; the append*Log methods write whether or not this is
     * set.
     */
    private var enable = false

    fun setLogEnable(logEnable: Boolean) {
        this.enable = logEnable
    }

    /**
     * 记录SDK运行日志相关
     */
    private var dirPath =
        HEQSDKManager.getInstance().application.externalCacheDir.toString()

    private var logFile: File? = null
    private var logOutputStream: FileOutputStream? = null

    /**
     * Names folders and files to the second, e.g. 20180801_093015.
     */
    private val mDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")

    //获取当前日期，按按yyyyMMdd格式 20180801
    private val mDayFormat = SimpleDateFormat("yyyyMMdd")

    private val logDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 创建飞行记录文件夹
     */
    private fun getFlightLogDir(): File {
        // Calls within the same second share one folder, so createLog and startRecord can write
        // into the same directory.
        val currentDate = mDateFormat.format(System.currentTimeMillis())//以当前时间命名文件夹
        val dir = File(HEQSDKManager.getInstance().application.externalCacheDir.toString() + File.separator + "FlightLog")
        if (!dir.exists()) {
            // mkdir creates a single level, so FlightLog must exist before the timestamped child
            // below can be made.
            dir.mkdir()
        }
        val childDir = File(HEQSDKManager.getInstance().application.externalCacheDir.toString() + File.separator + "FlightLog/" + currentDate)
        if (!childDir.exists()) {
            childDir.mkdir()
        }
        return childDir
    }

    /**
     * 创建log
     */
    private fun createLog() {
        val date = mDateFormat.format(System.currentTimeMillis())//以当前时间命名文件
        // Gives a path such as FlightLog/20180801_093015/20180801_093015.flog.
        logFile = File(getFlightLogDir(), "$date.flog")
        // Without append mode, an existing file of that name is truncated.
        logOutputStream = FileOutputStream(logFile)
    }

    /**
     * 写入日志文件
     *
     * @param logMessage
     */
    private fun write2File(logMessage: String) {
        try {
            // closeLog sets the stream to null, so the next write opens a new file.
            if (logOutputStream == null) {
                createLog()
            }
            logOutputStream?.write(logMessage.toByteArray())
        } catch (e: Exception) {
            // If a write throws, the stream is closed and replaced by a fresh file; the failed
            // message is not written again.
            try {
                logOutputStream?.close()
                logFile = null
            } catch (e1: Exception) {
                e1.printStackTrace()
            } finally {
                // Runs even if close threw, so a new stream is always attempted.
                createLog()
            }
        }
    }

    fun appendELog(log: String) {
        // Produces lines such as "E:2018-08-01 09:30:15\tmessage".
        write2File("E:" + logDateFormat.format(System.currentTimeMillis()) + "\t" + log + "\n")
    }

    fun appendWLog(log: String) {
        write2File("W:" + logDateFormat.format(System.currentTimeMillis()) + "\t" + log + "\n")
    }

    fun appendDLog(log: String) {
        write2File("D:" + logDateFormat.format(System.currentTimeMillis()) + "\t" + log + "\n")
    }

    fun appendILog(log: String) {
        write2File("I:" + logDateFormat.format(System.currentTimeMillis()) + "\t" + log + "\n")
    }

    fun closeLog() {
        try {
            logOutputStream?.close()
            logOutputStream = null
            logFile = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 记录飞行日志相关
     */
    private var childDir: String? = null
    private var trackFileOutputStream: FileOutputStream? = null
    private var messageFileOutputStream: FileOutputStream? = null
    private var statusFileOutputStream: FileOutputStream? = null
    private var recordLogJob: Job? = null
    private var flightOverview: FlightOverview? = null
    private var isRecord = false
    /**
     * Seconds since recording started; the coroutine increments it after each track row, and
     * stopRecord resets it to 0.
     */
    private var time = 0

    fun startRecord() {
        // When disabled, no files open and isRecord stays false, so appendStatus and appendMessage
        // do nothing.
        if (!enable) {
            return
        }
        flightOverview = FlightOverview()
        val flightData = HEQSDKManager.getInstance().flightController.flightData
        flightOverview?.apply {
            startTime = System.currentTimeMillis()
            // Coordinates arrive as degrees times 1E7, e.g. 301234567 becomes 30.1234567.
            homeLat = flightData.homeHEQPosition.lat.toDouble() / 1E7
            homeLng = flightData.homeHEQPosition.lng.toDouble() / 1E7
        }
        childDir = getFlightLogDir().path + "/"
        val trackFile = File(childDir + "track.csv")
        trackFileOutputStream = FileOutputStream(trackFile)

        val messageFile = File(childDir + "message.csv")
        messageFileOutputStream = FileOutputStream(messageFile)

        val statusFile = File(childDir + "status.csv")
        statusFileOutputStream = FileOutputStream(statusFile)
        isRecord = true
        // Row n is written about n seconds after start; the loop ends when isRecord is cleared or
        // the job is cancelled.
        recordLogJob = GlobalScope.launch(Dispatchers.IO) {
            while (isRecord && isActive) {
                try {
                    appendTrack(time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                delay(1000)
                time++
            }
        }
    }

    fun stopRecord() {
        if (!enable) {
            return
        }
        flightOverview?.apply {
            run {
                // return@run leaves only this block, so the cleanup below still runs.
                if (!isRecord) {
                    return@run
                }
                // Whole seconds, e.g. 125500 ms elapsed gives 125.
                duration = (System.currentTimeMillis() - startTime) / 1000
                val json = Gson().toJson(this)
                val overViewFile = File(childDir + "overview.json")
                overViewFile.writeText(text = json)
            }
        }
        time = 0
        // Cleared before the streams close, so the loop and the append methods stop issuing
        // writes.
        isRecord = false
        recordLogJob?.cancel()
        trackFileOutputStream?.close()
        messageFileOutputStream?.close()
        statusFileOutputStream?.close()
        trackFileOutputStream = null
        messageFileOutputStream = null
        statusFileOutputStream = null
        flightOverview = null
    }

    /**
     * 记录飞行状态信息
     */
    fun appendStatus(flightMode: FlightMode, vtolStatus: VTOLStatus) {
        if (!isRecord) {
            return
        }
        // Unlisted modes map to -1 while connected and 0 while disconnected.
        val mode = when (flightMode) {
            FlightMode.ALT_MODE -> 1
            FlightMode.POSITION_MODE -> 2
            FlightMode.RETURN_HOME_MODE -> 3
            FlightMode.MISSION_MODE -> 4
            FlightMode.HOLD -> 5
            FlightMode.OFF_BOARD -> 6

            else -> {
                if (HEQSDKManager.getInstance().flightController.isConnected) -1 else 0
            }
        }
        val vtol = when (vtolStatus) {
            VTOLStatus.ROTOR -> 1
            VTOLStatus.FIXED_WING -> 2
            else -> {
                if (HEQSDKManager.getInstance().flightController.isConnected) -1 else 0
            }
        }
        // A row such as "12,2,1" means second 12, position mode, rotor.
        statusFileOutputStream?.write("$time,$mode,$vtol\n".toByteArray())

    }

    /**
     * 写入消息
     */
    fun appendMessage(text: String) {
        if (!isRecord) {
            return
        }
        // The text is written as is, so any commas in it create extra CSV columns.
        messageFileOutputStream?.write("$time,$text\n".toByteArray())
    }

    /**
     * | 序号 | 纬度 | 经度 | 海拔高度(固定为0) | 地速  | 空气速度 | 剩余电量 | 卫星数 |
     * 每隔一秒记录一次轨迹
     */
    private fun appendTrack(time: Int) {
        if (!isRecord) {
            return
        }
        val flightData = HEQSDKManager.getInstance().flightController.flightData
        val flightParam = flightData.flightParam
        val satelliteParam = flightData.satelliteParam
        // The columns are seconds, latitude, longitude, a fixed 0 altitude, ground speed, air
        // speed, battery remaining and satellite count.
        trackFileOutputStream?.write(
            (time.toString() + "," +
                    flightParam.lat.toDouble() / 1E7 + "," +
                    flightParam.lng.toDouble() / 1E7 + "," +
                    0 + "," +
                    flightParam.groundSpeed + "," +
                    flightParam.airSpeed + "," +
                    flightParam.batteryRemaining + "," +
                    satelliteParam.count + "\n").toByteArray()
        )
    }


}
