/*
 * Reads the stored product type, chooses and starts the drone SDK link for it, and reacts to
 * flight-controller connect and disconnect events. After initData has set the model, startInitSDK
 * picks a custom serial, UDP or TCP link or the default SDK, registers the model with
 * HEQSDKManager, then subscribes to the flight connection stream. Each connect starts cloud
 * MAVLink forwarding, announces the link, sets up the camera for the model, binds UDPPostManager
 * and initialises the flight database; each disconnect stops forwarding, announces it and unbinds.
 * Camera setup maps the model to a CameraType, then to a camera object handed to HEQSDKManager.
 */
package com.galsatro.ui.viewmodel

import android.os.Build
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.galsatro.R
import com.galsatro.camera_track.ProtocolChannel
import com.galsatro.camera_track.TrackCamera
import com.galsatro.camera_track.TrackerManager
import com.galsatro.ch4.CH4Camera
import com.galsatro.ch4ux.AlarmPlayer
import com.galsatro.common_camera.camera.CommonCamera
import com.galsatro.data.translate.UDPPostManager
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.camera.CameraSetting
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.comminicate.protocol.TCPClient
import com.galsatro.drone.comminicate.protocol.UDPClient
import com.galsatro.drone.comminicate.protocol.YZSDKSerialPort
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.Model
import com.galsatro.drone.log.FlightDataBaseManager
import com.galsatro.drone.manager.MavlinkForwardManager
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.drone.utils.SpeakClient
import com.galsatro.g48t.FourLightManager
import com.galsatro.g48t.G48TCamera
import com.galsatro.icatch_normal.WasintekCameraManager
import com.galsatro.icatch_normal.WasintekCameraType
import com.galsatro.lib_k1fpv.K1FPVCamera
import com.galsatro.ui.MyApplication
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.bus.RCChannelMappingManager
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.BaseViewModel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class OverviewViewModel : BaseViewModel() {

    /**
     * Subscription to the flight connection stream made in startInitSDK; disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * Observable copy of the product model for the UI; it is updated with postValue, so observers
     * see it asynchronously.
     */
    val droneModelData: MutableLiveData<Model> = MutableLiveData(Model.UNKNOWN)
    /**
     * Synchronous copy of the same model, read by startInitSDK and initCamera because the LiveData
     * value may not be set yet when they run.
     */
    private var droneModel = Model.UNKNOWN

    private val compositeDisposable = CompositeDisposable()


    /**
     * Starts or stops forwarding when CLOUD_DATA_FLOW_TYPE is "UDP" or "MQTT"; an empty or other
     * type does nothing on either connect or disconnect.
     */
    private fun autoForwardMavlink(isConnect: Boolean){
        // A missing key is treated like an empty string, so forwarding is neither started nor
        // stopped.
        val cloudDataFlowType = MMKVClient.decodeString("CLOUD_DATA_FLOW_TYPE") ?: ""
        if(cloudDataFlowType.isEmpty())
            return
        if(isConnect){
            if(cloudDataFlowType == "UDP"){
                try {
                    val cloudUrl = MMKVClient.decodeString("CLOUD_UDP_URL") ?:""
                    val dstIP = cloudUrl.split(":")
                    // 55555 is passed as the first argument, with the parsed host and port
                    // following it.
                    MavlinkForwardManager.getInstance().init(55555,dstIP[0],Integer.parseInt(dstIP[1]))
                    MavlinkForwardManager.getInstance().startForward()
                }catch (e : Exception){

                    e.printStackTrace()
                }
            }else if(cloudDataFlowType == "MQTT"){
                // Anonymous login defaults to true, in which case null user name and password are
                // passed instead of the stored ones.
                val anonymous = MMKVClient.decodeBool("MQTT_ANONYMOUS_LOGIN", true)
                MavlinkForwardManager.getInstance().initMqtt(MMKVClient.decodeString("CLOUD_MQTT_URL") ?: "",
                    if (anonymous) null else MMKVClient.decodeString("CLOUD_MQTT_USER_NAME"), if (anonymous) null else MMKVClient.decodeString("CLOUD_MQTT_PASSWORD"))
                MavlinkForwardManager.getInstance().startForward()
            }

        }else{
            if(cloudDataFlowType == "UDP" || cloudDataFlowType == "MQTT"){
                MavlinkForwardManager.getInstance().stopForward()
            }
        }
    }

    override fun initData() {
        super.initData()
        getConfigModel()
    }

    private fun getConfigModel() {
        // A missing key falls back to UNKNOWN; a stored name that does not match any Model
        // constant makes Model.valueOf throw.
        val productType = MMKVClient.decodeString("ProductType") ?: Model.UNKNOWN.toString()
        droneModelData.postValue(Model.valueOf((productType)))
        droneModel = Model.valueOf(productType)
    }

    private fun initCustomSDK(){
        // 0 selects a serial link, 1 UDP and 2 TCP; any other value sets no custom link, so the
        // callback is never registered.
        val communicateType = MMKVClient.decodeInt("COMMUNICATE_TYPE")
        val callback = object : ISDKManagerCallback {
            override fun onProductConnect() {

            }

            override fun onComponentChange(
                componentKey: ComponentKey,
                baseComponent: BaseComponent,
                componentIndex : ComponentIndexType
            ) {
                Log.e("TAG", "onComponentChange: $componentKey" )
                when(componentKey){
                    ComponentKey.CAMERA->{
                        // Only camera components are forwarded to HEQSDKModel; every other
                        // component change is only logged.
                        HEQSDKModel.getInstance().addCameraEvent(componentIndex)
                    }
                    else->{

                    }
                }
            }

            override fun onRegister() {
            }
        }
        if(communicateType == 0){
            val uartPath = MMKVClient.decodeString("UART_PATH") ?: ""
            val uartBaudRate = MMKVClient.decodeInt("UART_BAUD_RATE")
            val linkManager = YZSDKSerialPort(uartPath,uartBaudRate)
            HEQSDKManager.getInstance().setCustomLink(linkManager,callback)
        }else if(communicateType == 1){
            val ip = MMKVClient.decodeString("COMMUNICATE_IP") ?: ""
            val localPort = MMKVClient.decodeInt("LISTENER_PORT")
            // Listens on LISTENER_PORT and sends to COMMUNICATE_IP on SEND_PORT.
            val linkManager = UDPClient(localPort,ip,MMKVClient.decodeInt("SEND_PORT"))
            HEQSDKManager.getInstance().setCustomLink(linkManager,callback)
        }else if(communicateType == 2){
            val ip = MMKVClient.decodeString("COMMUNICATE_IP") ?: ""
            val remotePort = MMKVClient.decodeInt("TCP_PORT")
            val linkManager = TCPClient(ip,remotePort)
            HEQSDKManager.getInstance().setCustomLink(linkManager,callback)
        }
    }

    private fun initDefaultSDK(){
        HEQSDKManager.getInstance().initSDK(object : ISDKManagerCallback {
            override fun onProductConnect() {

            }

            override fun onComponentChange(
                componentKey: ComponentKey,
                baseComponent: BaseComponent,
                componentIndex : ComponentIndexType
            ) {
                Log.e("TAG", "onComponentChange: $componentKey" )
                when(componentKey){
                    ComponentKey.CAMERA->{
                        HEQSDKModel.getInstance().addCameraEvent(componentIndex)
                    }
                    else->{

                    }
                }
            }

            override fun onRegister() {
            }
        })
    }

    /**
     * Relies on initData having run first; otherwise droneModel is still UNKNOWN and the default
     * SDK path is taken.
     */
    fun startInitSDK() {
        val productType = droneModel
        // CUSTOM uses the link configured by COMMUNICATE_TYPE; every other model uses the SDK's
        // own initialisation.
        if(productType == Model.CUSTOM){
            initCustomSDK()
        }else{
            initDefaultSDK()
        }
        HEQSDKManager.getInstance().setModel(droneModel)
        // Without a flight controller only the no-FC setup runs, skipping event registration,
        // product settings and the disarm-time restore.
        if(droneModel == Model.NO_FC){
            HEQSDKModel.getInstance().initNoFlightController()
        }else{
            HEQSDKModel.getInstance().initRegisterEvent()
            HEQSDKModel.getInstance().initProductSetting()
            val disarmedTime = MMKVClient.decodeLong("LAST_DISARMED_TIME",0)
            // The last disarm time is restored only if it is under 10 minutes (600000 ms) old,
            // e.g. stored 1000000 with now 1300000 gives 300000 and is restored.
            if((System.currentTimeMillis() - disarmedTime) < 10 * 60 *1000){
                HEQSDKModel.getInstance().lastDisArmedTime = disarmedTime
            }
        }
        disposable = HEQSDKModel.getInstance().flightConnectFlowable
            .doOnError { throwable ->
                throwable.printStackTrace()
            }
            .subscribe {
                // Runs for both states, so forwarding starts on connect and stops on disconnect
                // before the other steps.
                autoForwardMavlink(it)
            if(it){
                SpeakClient.getInstance().speak(MyApplication.INSTANCE.getString(R.string.app_device_connected))
                // Camera setup happens on every connect event, not only the first.
                initCamera()
                UDPPostManager.getInstance().bind()
                FlightDataBaseManager.getInstance().init()
            }else{
                SpeakClient.getInstance().speak(MyApplication.INSTANCE.getString(R.string.app_device_disconnected))
                UDPPostManager.getInstance().unbind()
            }
        }
    }


    private fun initCamera(){
        // 999 is the fallback passed to CameraType.find when no camera type has been stored.
        val cameraType = MMKVClient.decodeInt("CameraType",999)
        when (val droneModel = droneModel) {
            // K1PRO_SERIES, EN_SERIES and TRIO_640_T always get a fixed camera type; the other
            // listed models use the stored one, and unlisted models get no camera.
            Model.K1PRO_SERIES->{
                initCameraByType(CameraType.K1FPV)
            }
            Model.EN_SERIES->{
                initCameraByType(CameraType.K8_V2)
            }
            Model.E1->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.E2->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.NOVA->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.TRIO_640->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.TRIO_640_T->{
                initCameraByType(CameraType.G640_T)
            }
            Model.SCOUT90->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.FPV->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.NOVA_4T->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.NOVA_3T->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.NO_FC->{
                initCameraByType(CameraType.find(cameraType))
            }
            Model.CUSTOM->{
                initCameraByType(CameraType.find(cameraType))
            }
            else -> {  }
        }
    }


    private fun initCameraByType(cameraType: CameraType){
        when(cameraType){
            CameraType.G1->{
                WasintekCameraManager.setCameraType(WasintekCameraType.G1)
                // getCamera can return null, in which case no camera is set on the SDK.
                val camera = WasintekCameraManager.getCamera()
                if(camera!=null)
                    HEQSDKManager.getInstance().setCamera(camera)
            }
            CameraType.G640->{
                WasintekCameraManager.setCameraType(WasintekCameraType.G640)
                val camera = WasintekCameraManager.getCamera()
                if(camera!=null)
                    HEQSDKManager.getInstance().setCamera(camera)
            }
            CameraType.G640_T,CameraType.G8_T, CameraType.G8T_T,CameraType.G8_T_B->{
                val g640TProtocolChannel = MMKVClient.decodeString("G640T_PROTOCOL_CHANNEL","Mavlink") ?: "Mavlink"
                // Only G640_T, G8_T and G8_T_B switch to TCP here; G8T_T keeps whatever channel
                // TrackerManager already had, and the stored value defaults to "Mavlink".
                if(g640TProtocolChannel == "TCP" && (cameraType == CameraType.G640_T || cameraType == CameraType.G8_T || cameraType == CameraType.G8_T_B)){
                    TrackerManager.getInstance().protocolChannel = ProtocolChannel.TCP
                }
                TrackerManager.getInstance().setCameraType(cameraType)
                HEQSDKManager.getInstance().setCamera(TrackCamera.getInstance())
                // Checks the manager's current channel, so a TCP channel set earlier also enables
                // the mapping below.
                if(TrackerManager.getInstance().protocolChannel == ProtocolChannel.TCP){
                    //只有 TCP 才生效
                    RCChannelMappingManager.getInstance().registerListener()
                    if(Build.MODEL != "Bengal for arm64"){
                        //非Bengal 机型 需要控制航向
                        //Bengal 无需设置航向
                        RCChannelMappingManager.getInstance().setChannelMapping(
                            ChannelMappingAction.YAW_CONTROL,
                            RCChannel.CHANNEL11)
                    }
                    // Pitch is mapped to channel 12 on every device, and mapping() applies the
                    // registered mappings after both are set.
                    RCChannelMappingManager.getInstance().setChannelMapping(
                        ChannelMappingAction.PITCH_CONTROL,
                        RCChannel.CHANNEL12)
                    RCChannelMappingManager.getInstance().mapping()
                }
            }
            CameraType.K8_V2,CameraType.K11,CameraType.K8_T_V2,CameraType.K8_T_V3,CameraType.K40_T,CameraType.K40_T_MINI,CameraType.K40_T_MINI_B,CameraType.G48_T->{
                // The camera type is set on the PORT_1 four-light manager before a new G48TCamera
                // is handed to the SDK.
                FourLightManager.getInstance(ComponentIndexType.PORT_1).setCameraType(cameraType)
                HEQSDKManager.getInstance().setCamera(G48TCamera())
            }
            CameraType.K1FPV->{
                val camera = K1FPVCamera()
                HEQSDKManager.getInstance().setCamera(camera)
            }
            CameraType.CUSTOM->{
                val camera = CommonCamera()
                val rtspUrl = MMKVClient.decodeString("CUSTOM_RTSP_URL")
                if(rtspUrl.isNullOrEmpty())
                    return
                if(!rtspUrl.startsWith("rtsp://",true))
                    return
                // The preview URL is stored before the camera is registered.
                CameraSetting.previewUrl = rtspUrl
                HEQSDKManager.getInstance().setCamera(camera)
            }
            CameraType.CH4->{
                HEQSDKManager.getInstance().setCamera(CH4Camera())
                // Runs after the CH4 camera is registered with the SDK.
                AlarmPlayer.getInstance().copyAlarm()
            }
            else ->{

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops receiving connection events once the ViewModel is destroyed.
        disposable?.dispose()
        compositeDisposable.dispose()
    }
}
