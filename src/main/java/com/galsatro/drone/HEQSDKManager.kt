/*
 * Keeps one process-wide manager that chooses the communication links and remote controller for
 * the device it runs on, and also holds the camera, gimbal, mission and payload objects.
 * registerApp must run first, because building links reads the stored Application. After that,
 * initSDK matches Build.MODEL to a setup, or setCustomLink supplies a data link directly. Each
 * setup configures one shared builder whose settings carry over between builds, closes the
 * previous links, and builds an SDKComponents that initializes and connects its links in a fixed
 * order. The getters read the latest build and throw if nothing has been built yet.
 */
package com.galsatro.drone

import android.app.Application
import android.os.Build
import android.util.Log
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.comminicate.protocol.EmptyProtocol
import com.galsatro.drone.comminicate.protocol.IProtocol
import com.galsatro.drone.comminicate.protocol.UDPClient
import com.galsatro.drone.comminicate.protocol.USBClient
import com.galsatro.drone.comminicate.protocol.YZSDKClient
import com.galsatro.drone.comminicate.protocol.YZSDKSerialPort
import com.galsatro.drone.comminicate.protocol.YZSerialPort
import com.galsatro.drone.comminicate.protocol.YZUDPClient
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.Model
import com.galsatro.drone.fc.BaseFlightController
import com.galsatro.drone.fc.IFlightController
import com.galsatro.drone.fc.mavlink.common.MavlinkFlightControl
import com.galsatro.drone.gimbal.FCGimbal
import com.galsatro.drone.gimbal.IGimbal
import com.galsatro.drone.log.FlightLogManager
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.WaypointMissionOperator
import com.galsatro.drone.missionv2.IWaypointV2Mission
import com.galsatro.drone.missionv2.WaypointV2Mission
import com.galsatro.drone.payload.IPayloadManager
import com.galsatro.drone.rc.EmptyRemoteController
import com.galsatro.drone.rc.IRemoteController
import com.galsatro.drone.rc.S1RemoteController
import com.galsatro.drone.rc.ScepterRemoteWSController
import com.galsatro.drone.rc.SiyiRemoteController
import com.galsatro.drone.rc.VirtualRemoteController
import com.galsatro.drone.rc.YZRemoteController
import com.galsatro.drone.rc.YZSDKRemoteController
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.virtualJoystick.IVirtualJoystick
import com.galsatro.drone.virtualJoystick.MavlinkVirtualJoystick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HEQSDKManager {


    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every thread gets the same instance.
         */
        val instance: HEQSDKManager by lazy {
            HEQSDKManager()
        }
        /**
         * The JvmName is needed because the instance property already compiles to a getInstance
         * getter, and two methods with that JVM signature would clash; Java callers use
         * sharedInstance().
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    lateinit var application: Application
    var isVirtualJoystickControl: Boolean = false
        private set

    /**
     * Replaced on each initSDK or setCustomLink call. Reading it before the first build throws
     * UninitializedPropertyAccessException, and every accessor below depends on it.
     */
    private lateinit var sdkComponents: SDKComponents

    private var sdkManagerCallback: ISDKManagerCallback? = null

    /**
     * Holds at most one camera per slot; setCamera replaces the entry and getCamera reads it.
     */
    private val cameraMap = mutableMapOf<ComponentIndexType, ICamera>()

    var virtualStick: IVirtualJoystick = MavlinkVirtualJoystick()
    var gimbal: IGimbal = FCGimbal()
    private var debug = false
    val missionControl: IMissionControl = WaypointMissionOperator()
    val missionControlV2: IWaypointV2Mission = WaypointV2Mission()

    /**
     * Starts as UNKNOWN and changes only through assignment or setModel.
     */
    var model: Model = Model.UNKNOWN
    /**
     * Stays null until setPayload is called.
     */
    private var payload: IPayloadManager? = null

    fun setPayload(payload: IPayloadManager) {
        this.payload = payload
    }

    fun getPayload(): IPayloadManager? {
        return payload
    }

    /**
     * One built set of links: a data link for the flight controller and a link for the remote
     * controller.
     */
    class SDKComponents(
        val dataProtocol: IProtocol,
        val rcProtocol: IProtocol,
        val flightController: IFlightController,
        val remoteController: IRemoteController
    ) {
        /**
         * Runs at construction, so building already opens the links. Both links are initialized
         * before use, and the data link connects last, after the flight controller has been given
         * it. instance.application must already be set by registerApp.
         */
        init {
            rcProtocol.init(instance.application)
            dataProtocol.init(instance.application)
            rcProtocol.setParse(remoteController)
            remoteController.connect()
            flightController.setProtocol(dataProtocol)
            dataProtocol.connect()
        }
        /**
         * The three destroy calls run later on an IO coroutine. The connect-callback reset runs
         * right away on the calling thread, without waiting for them.
         */
        fun destroy(){
            GlobalScope.launch(Dispatchers.IO) {
                dataProtocol.destroy()
                flightController.destroy()
                rcProtocol.destroy()
            }
            flightController.addConnectCall(null)
        }

        /**
         * Closes only the links. The flight controller is shared with the next build.
         */
        fun closeLinks() {
            // Runs on the calling thread, unlike destroy, so both links are closed before the
            // caller builds the next set.
            dataProtocol.destroy()
            rcProtocol.destroy()
        }
    }

    /**
     * Builder fields start as empty protocols, an empty remote controller and one MAVLink flight
     * controller, and setters overwrite them one at a time.
     */
    private inner class ComponentsBuilder {
        fun setRemoteController(remoteController: IRemoteController): ComponentsBuilder {
            this.remoteController = remoteController
            return this
        }

        private var rcProtocol: IProtocol = EmptyProtocol()

        fun setRemoteProtocol(remoteProtocol: IProtocol): ComponentsBuilder {
            this.rcProtocol = remoteProtocol
            return this
        }

        private var dataProtocol: IProtocol = EmptyProtocol()

        fun setDataProtocol(dataProtocol: IProtocol): ComponentsBuilder {
            this.dataProtocol = dataProtocol
            return this
        }

        /**
         * Created once per builder, so every build from componentsBuilder shares this flight
         * controller; this is why closeLinks leaves it running.
         */
        private var flightController: IFlightController = MavlinkFlightControl()

        fun setFlightControl(flightController: BaseFlightController): ComponentsBuilder {
            this.flightController = flightController
            return this
        }

        private var remoteController: IRemoteController = EmptyRemoteController()

        fun build(): SDKComponents {
            // The data link is logged through its toString; the other three are logged by class
            // name only.
            FlightLogManager.getInstance().appendILog("数传参数=${dataProtocol}")
            FlightLogManager.getInstance().appendILog("遥控协议参数=${rcProtocol::class.simpleName}")

            FlightLogManager.getInstance().appendILog("飞控=${flightController::class.simpleName}")

            FlightLogManager.getInstance().appendILog("遥控器=${remoteController::class.simpleName}")
            return SDKComponents(dataProtocol, rcProtocol, flightController, remoteController)
        }
    }

    /**
     * One builder for all setups, so a setting stays until overwritten. For example, after
     * initYZSDK sets YZRemoteController, a later initSYNewMK32SDK on the same manager sets only
     * the data link and keeps YZRemoteController and its serial remote link.
     */
    private val componentsBuilder = ComponentsBuilder()

    /**
     * Must be called before any initSDK or setCustomLink, because building links reads
     * application.
     */
    fun registerApp(application: Application) {
        this.application = application
        GlobalUnit.initData()
    }

    /**
     * The callback is stored before the build, so the new links are built with it in place. The
     * old links are closed first, and the remote link and controller stay as earlier setups left
     * them.
     */
    fun setCustomLink(dataProtocol: IProtocol, callback: ISDKManagerCallback) {
        sdkManagerCallback = callback
        if (::sdkComponents.isInitialized) sdkComponents.closeLinks()
        FlightLogManager.getInstance().appendILog("MODEL="+ Build.MODEL)
        sdkComponents = componentsBuilder.setDataProtocol(dataProtocol).build()
    }
    private fun initYZH12SDK() {
        ComponentsBuilder().build()
    }

    private fun initYZSDK() {
        sdkComponents = componentsBuilder
            .setDataProtocol(YZSerialPort())
            .setRemoteProtocol(YZSerialPort())
            .setRemoteController(YZRemoteController())
            .build()
    }

    private fun initYZH16SDK() {
        sdkComponents = componentsBuilder
            .setDataProtocol(YZUDPClient())
            .setRemoteProtocol(YZSDKClient())
            .setRemoteController(YZSDKRemoteController())
            .build()
    }

    private fun initYZRCSDK() {
        sdkComponents = componentsBuilder
            .setDataProtocol(YZSDKClient())
            .setRemoteProtocol(EmptyProtocol())
            .setRemoteController(YZSDKRemoteController())
            .build()
    }

    /**
     * Uses two separate serial devices at different baud rates, one for the data link and one for
     * the remote controller.
     */
    private fun initYCSDK() {
        sdkComponents = componentsBuilder
            .setDataProtocol(YZSDKSerialPort("/dev/ttyHS0", 57600))
            .setRemoteProtocol(YZSDKSerialPort("/dev/ttyHS1", 115200))
            .setRemoteController(S1RemoteController())
            .build()
    }

    private fun initMobilePhoneSDK() {
        // This flag is set only here, and this class never sets it back to false.
        isVirtualJoystickControl = true
        sdkComponents = componentsBuilder
            .setDataProtocol(USBClient(115200))
            .setRemoteController(VirtualRemoteController())
            .build()
    }

    private fun initCYSDK() {
        // The same port object serves as both the data link and the remote link, so SDKComponents
        // calls its init twice and closeLinks calls destroy on it twice.
        val component = YZSDKSerialPort("/dev/ttyHS1", 115200)
        sdkComponents = componentsBuilder.setDataProtocol(component).setRemoteProtocol(component).build()
    }

    private fun initRK3399SDK() {
        val component = YZSDKSerialPort("/dev/ttyUSB0", 57600)
        sdkComponents = componentsBuilder.setDataProtocol(component).setRemoteProtocol(component).build()
    }

    private fun initSYNewMK32SDK() {
        sdkComponents = componentsBuilder.setDataProtocol(YZSDKSerialPort("/dev/ttyHS0", 115200)).build()
    }

    private fun initG07SDK() {
        sdkComponents = componentsBuilder.setDataProtocol(UDPClient(14550, "192.168.58.231", 14550)).build()
    }

    private fun initSYSDK() {
        // The remote controller and the data link are set together, so nothing from an earlier
        // setup's controller carries over.
        sdkComponents = componentsBuilder.setRemoteController(SiyiRemoteController())
            .setDataProtocol(UDPClient(19856, "192.168.144.12", 19856)).build()
    }

    private fun initSYUNIRCSerialSDK() {
        sdkComponents = componentsBuilder.setRemoteController(SiyiRemoteController())
            .setDataProtocol(YZSDKSerialPort("/dev/ttyHS3", 115200)).build()
    }
    private fun initSYUNIRCSDK() {
        sdkComponents = componentsBuilder.setRemoteController(SiyiRemoteController())
            .setDataProtocol(UDPClient(0, "192.168.144.20", 19856)).build()
    }

    private fun init3568RCSerialSDK() {
        sdkComponents = componentsBuilder.setRemoteController(ScepterRemoteWSController())
            .setDataProtocol(YZSDKSerialPort("/dev/ttyS9", 115200)).build()
    }

    private fun initRQ10SerialSDK() {
        sdkComponents = componentsBuilder.setRemoteController(EmptyRemoteController())
            .setDataProtocol(YZSDKSerialPort("/dev/ttyUSB0", 115200)).build()
    }
    /**
     * 一体式的，只需要管理好 remoteController，和 dataProtocol就可以
     *
     */
    fun initSDK(callback: ISDKManagerCallback) {

        FlightLogManager.getInstance().appendILog("MODEL="+ Build.MODEL)
        Log.e("TAG", "initSDK: ${Build.MODEL}" )
        this.sdkManagerCallback = callback
        // The previous links are closed before the new set is built and connected. The flight
        // controller is kept.
        if (::sdkComponents.isInitialized) sdkComponents.closeLinks()
        // Exact, case-sensitive match on the device model string. Any model not listed falls to
        // the phone setup with the virtual remote controller.
        when (Build.MODEL) {
            //需要根据设备，使用不同的构造器
            "G07" -> {
                initG07SDK()
            }
            "S2" -> {
                initYCSDK()
            }
            "H30" -> {
                initYZRCSDK()
            }
            "H20" -> {
                initYZRCSDK()
            }
            "song" -> {
                initYZH16SDK()
            }
            "S1" -> {
                //支持 双端口一起使用的
                initYCSDK()
            }
            "MK32" -> {
                initSYNewMK32SDK()
            }
            "MK15" -> {
                initSYSDK()
            }
            "Pro_94" -> {
                initSYUNIRCSDK()
            }
            "Standard_94" -> {
                initSYUNIRCSDK()
            }
            "Standard-10inch_A2" -> {
                initSYUNIRCSDK()
            }
            "SCEPTER" -> {
                init3568RCSerialSDK()
            }
            "H12Pro" -> {
                initYZRCSDK()
            }
            "Bengal for arm64" -> {
                initYZRCSDK()
            }
            "RQ10" -> {
                initRQ10SerialSDK()
            }
            "rk3399" -> {
                initRK3399SDK()
            }
            "msm8953 for arm64" -> {
                initCYSDK()
            }
            else -> {
                //手机端虚拟摇杆
                initMobilePhoneSDK()
            }
        }

    }

    /**
     * Each of these four getters returns the part from the most recent build and throws if nothing
     * has been built yet.
     */
    fun getProtocol(): IProtocol {
        return sdkComponents.dataProtocol
    }

    fun getRCProtocol(): IProtocol {
        return sdkComponents.rcProtocol
    }

    fun getRemoteController(): IRemoteController {
        return sdkComponents.remoteController
    }

    fun getFlightController(): IFlightController {
        return sdkComponents.flightController
    }

    // Callers read these both as properties and through Java-style getters and setters.
    val protocol: IProtocol @JvmName("protocol") get() = getProtocol()
    val rcProtocol: IProtocol @JvmName("rcProtocol") get() = getRCProtocol()
    val remoteController: IRemoteController @JvmName("remoteController") get() = getRemoteController()
    val flightController: IFlightController @JvmName("flightController") get() = getFlightController()
    /**
     * The JvmName renames avoid JVM clashes with the getters and setters that Kotlin already
     * generates for the application, missionControl, model and gimbal properties.
     */
    @JvmName("applicationOf") fun getApplication() = application
    @JvmName("missionControlOf") fun getMissionControl() = missionControl
    @JvmName("modelOf") fun getModel() = model
    @JvmName("changeModel") fun setModel(model: Model) { this.model = model }
    @JvmName("changeGimbal") fun setGimbal(gimbal: IGimbal) { this.gimbal = gimbal }
    fun addSDKManagerCallBack() {

    }
    fun init() {

    }
    /**
     * Throws if no set was ever built. The link teardown finishes later on an IO coroutine, after
     * the log has already been closed here.
     */
    fun destroy(){
        sdkComponents.destroy()
        FlightLogManager.getInstance().closeLog()
    }
    //再次调用 setCamera 会先销毁该位置已有的相机
    fun setCamera(camera: ICamera,componentIndexType: ComponentIndexType= ComponentIndexType.PORT_1) {
        // An existing camera in the slot is destroyed first. Passing the same instance again
        // keeps it alive and re-registers it.
        val oldCamera = cameraMap[componentIndexType]
        if (oldCamera !== camera) oldCamera?.destroy()
        cameraMap[componentIndexType] = camera
        camera.setComponentIndexType(componentIndexType)
        FlightLogManager.getInstance().appendILog("相机=${camera.cameraType}")
        // Listeners are notified even when the same instance is registered again. Nothing is
        // notified if no callback has been given through initSDK or setCustomLink.
        sdkManagerCallback?.onComponentChange(ComponentKey.CAMERA, camera,componentIndexType)
    }
    /**
     * Returns null when nothing has been set for that slot.
     */
    fun getCamera(componentIndexType: ComponentIndexType=ComponentIndexType.PORT_1) :ICamera? {
        return cameraMap[componentIndexType]
    }
}
