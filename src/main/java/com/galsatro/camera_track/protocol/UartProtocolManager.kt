/*
 * Receives framed responses over the flight controller's transparent-transmission link, checks
 * them, and turns them into values pushed to processors that BaseProtocolController provides; send
 * writes outgoing frames over the same link. Incoming short arrays are narrowed to bytes, checked
 * by valid for start byte, length, header sum and CRC, then routed by byte 9 (command set) and
 * byte 10 (command id) to one handler. Each handler reads the data area between the 11-byte header
 * and the 2-byte CRC. Byte 0 of that area is a status: 2 means failure, 0 means ignore, and any
 * other value carries a result.
 */
package com.galsatro.camera_track.protocol

import com.galsatro.camera_track.calculateCRC16
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ITrackSettings
import com.galsatro.drone.fc.listeners.ValueChangeListener
import io.reactivex.rxjava3.processors.FlowableProcessor

class UartProtocolManager : BaseProtocolController() {

    private val protocolFactory by lazy { ProtocolFactory() }

    init {
        // Registered at construction, so the callback runs for every transparent-transmission
        // packet; frames that fail valid are dropped without any signal.
        HEQSDKManager.getInstance().flightController.addTransparentTransmissionListener(object : ValueChangeListener<ShortArray> {
          override fun onChange(value: ShortArray) {
            // Each short is narrowed to its low 8 bits, so both 0x00AA and 0xFFAA become the byte
            // 0xAA.
            val data = value.map { c -> c.toInt().toByte() }.toByteArray()
            if (!valid(data)) {
                return
            }
            unpack(data)
          }
        })
        setTrackProtocol(ProtocolFactory())
    }

    /**
     * Strips the 11 header bytes and the 2 trailing CRC bytes. After valid a frame has at least 13
     * bytes, so the result can be empty but never negative-sized, which is why the handlers check
     * for empty first.
     */
    private fun getDataArea(data: ByteArray): ByteArray {
        return data.copyOfRange(11, data.size - 2)
    }

    private fun unpack(data: ByteArray) {
        // Byte 9 selects the command set; a frame whose set is not matched here is ignored.
        when (CmdSetType.find(data[9])) {
            CmdSetType.Thermal -> unpackThermalCmdId(data)
            CmdSetType.Laser -> unpackLaserCmdId(data)
            CmdSetType.Track -> unpackTrackCmdId(data)
            else -> {}
        }
    }

    /**
     * 网传响应包
     */
    private fun unpackCommonData(data: ByteArray, processor: FlowableProcessor<Int>) {
        // Shared by acknowledgement-only responses. Status 2 emits 2, any status other than 0 or 2
        // emits 0, and status 0 emits nothing and leaves the processor open. In both emitting
        // cases the processor is completed, so subscribers receive a single value.
        val realData = getDataArea(data)
        if (realData.isEmpty()) {
            return
        }
        if (realData[0].toInt() == 2) {
            processor.onNext(2)
            processor.onComplete()
            return
        }

        if (realData[0].toInt() == 0) {
            return
        }

        processor.onNext(0)
        processor.onComplete()
    }

    private fun unpackTrackCmdId(data: ByteArray) {
        // Byte 10 is the command id within the track set; several acknowledgements share
        // unpackCommonData and differ only in the processor they feed.
        when (TrackCmdId.find(data[10])) {
            TrackCmdId.IP_RES -> unpackCommonData(data, setIpProcessor)
            TrackCmdId.VisibleZoomRES -> unpackCommonData(data, visibleZoomProcessor)
            TrackCmdId.ThermalZoomRES -> unpackCommonData(data, thermalZoomProcessor)
            TrackCmdId.VisibleZoomRateRES -> unpackVisibleZoomRateData(data)
            TrackCmdId.ThermalZoomRateRES -> unpackThermalZoomRateData(data)
            TrackCmdId.SDStatusRES -> unpackSDStatusData(data)
            TrackCmdId.VideoModeRES -> unpackCommonData(data, videoModeProcessor)
            TrackCmdId.RequestVideoModeRes -> unpackRequestVideoModeData(data)
            TrackCmdId.StartTrackRes -> unpackCommonData(data, startTrackProcessor)
            TrackCmdId.StopTrackRes -> unpackCommonData(data, stopTrackProcessor)
            TrackCmdId.TrackRes -> unpackTrackResponseData(data)
            else -> {}
        }
    }

    /**
     * 解析追踪移动数据
     */
    private fun unpackTrackResponseData(data: ByteArray) {
        val dataArea = getDataArea(data)
        if (dataArea.isEmpty()) {
            return
        }
        // Failure is signalled as an error here, rather than as a sentinel value as in the zoom
        // and laser handlers.
        if (dataArea[0].toInt() == 2) {
            trackResponseProcessor.onError(Throwable("failed"))
            trackResponseProcessor.onComplete()
            return
        }

        if (dataArea[0].toInt() == 0) {
            return
        }

        // Ten bytes are needed: status, tracking state, then x, y, width and height as big-endian
        // 16-bit values.
        if (dataArea.size < 10) {
            return
        }

        val trackResponse = TrackResponse()
        // A state byte other than 1 to 3 leaves trackStatus at whatever TrackResponse sets by
        // default.
        when (dataArea[1].toInt()) {
            1 -> trackResponse.trackStatus = ITrackSettings.TrackStatus.Tracking
            2 -> trackResponse.trackStatus = ITrackSettings.TrackStatus.TryTracking
            3 -> trackResponse.trackStatus = ITrackSettings.TrackStatus.TargetLoss
        }

        // Example: bytes 0x01 0x2C give 1*256 + 44 = 300; masking with 0xFF keeps bytes above 0x7F
        // from turning negative.
        var readX = (dataArea[2].toInt() and 0xFF) * 256
        readX += (dataArea[3].toInt() and 0xFF)
        var readY = (dataArea[4].toInt() and 0xFF) * 256
        readY += (dataArea[5].toInt() and 0xFF)
        var readW = (dataArea[6].toInt() and 0xFF) * 256
        readW += (dataArea[7].toInt() and 0xFF)
        var readH = (dataArea[8].toInt() and 0xFF) * 256
        readH += (dataArea[9].toInt() and 0xFF)

        trackResponse.area.left = readX
        trackResponse.area.top = readY
        // The box is stored as edges, so x=300 with w=50 gives right=350.
        trackResponse.area.right = readX + readW
        trackResponse.area.bottom = readY + readH

        trackResponseProcessor.onNext(trackResponse)
        trackResponseProcessor.onComplete()
    }

    private fun unpackRequestVideoModeData(data: ByteArray) {
        val dataArea = getDataArea(data)
        // This handler requires three bytes before it inspects the status, and both status 2 and
        // status 0 return without emitting.
        if (dataArea.size < 3) {
            return
        }
        if (dataArea[0].toInt() == 2) {
            return
        }

        if (dataArea[0].toInt() == 0) {
            return
        }

        var vW = (dataArea[1].toInt() and 0xFF) * 256
        vW += (dataArea[2].toInt() and 0xFF)
    }

    /**
     * SD卡状态响应包
     */
    private fun unpackSDStatusData(data: ByteArray) {

    }

    /**
     * 解析可见光变焦
     */
    private fun unpackVisibleZoomRateData(data: ByteArray) {
        val dataArea = getDataArea(data)
        if (dataArea.isEmpty()) {
            return
        }
        // Failure is reported as -1, which cannot clash with a real rate because decoded rates lie
        // in 0 to 65535.
        if (dataArea[0].toInt() == 2) {
            visibleZoomRateProcessor.onNext(-1)
            visibleZoomRateProcessor.onComplete()
            return
        }

        if (dataArea[0].toInt() == 0) {
            return
        }

        // The size check comes after the status checks, so a one-byte failure response still
        // reaches subscribers.
        if (dataArea.size < 3) {
            return
        }

        var rate = (dataArea[1].toInt() and 0xFF) * 256
        rate += (dataArea[2].toInt() and 0xFF)
        visibleZoomRateProcessor.onNext(rate)
        visibleZoomRateProcessor.onComplete()
    }

    /**
     * 解析红外变焦
     */
    private fun unpackThermalZoomRateData(data: ByteArray) {
        // Same layout and rules as the visible-light rate: -1 on status 2, otherwise a big-endian
        // rate, and the processor is completed after either.
        val dataArea = getDataArea(data)
        if (dataArea.isEmpty()) {
            return
        }
        if (dataArea[0].toInt() == 2) {
            thermalZoomRateProcessor.onNext(-1)
            thermalZoomRateProcessor.onComplete()
            return
        }

        if (dataArea[0].toInt() == 0) {
            return
        }

        if (dataArea.size < 3) {
            return
        }

        var rate = (dataArea[1].toInt() and 0xFF) * 256
        rate += (dataArea[2].toInt() and 0xFF)
        thermalZoomRateProcessor.onNext(rate)
        thermalZoomRateProcessor.onComplete()
    }

    private fun unpackThermalCmdId(data: ByteArray) {
        when (ThermalCmdId.find(data[10])) {
            else -> {}
        }
    }

    private fun unpackLaserCmdId(data: ByteArray) {
        // Only the stop-continuous response is a plain acknowledgement; the other two carry a
        // 16-bit reading.
        when (LaserCmdId.find(data[10])) {
            LaserCmdId.SingleLaserRES -> unpackSingleLaserData(data)
            LaserCmdId.ContinuousLaserRES -> unpackContinuousLaserData(data)
            LaserCmdId.StopContinuousLaserRES ->
                unpackCommonData(data, stopContinuousLaserProcessor)
            else -> {}
        }
    }

    private fun unpackSingleLaserData(data: ByteArray) {
        val dataArea = getDataArea(data)
        if (dataArea.isEmpty()) {
            return
        }

        // Unlike the zoom handlers, neither this handler nor the continuous one completes its
        // processor, so repeated readings can keep flowing through the same processor.
        if (dataArea[0].toInt() == 2) {
            singleLaserProcessor.onNext(-1)
            return
        }

        if (dataArea[0].toInt() == 0) {
            return
        }

        if (dataArea.size < 3) {
            return
        }

        var readVal = (dataArea[1].toInt() and 0xFF) * 256
        readVal += (dataArea[2].toInt() and 0xFF)
        singleLaserProcessor.onNext(readVal)
    }

    private fun unpackContinuousLaserData(data: ByteArray) {
        val dataArea = getDataArea(data)
        if (dataArea.isEmpty()) {
            return
        }

        if (dataArea[0].toInt() == 2) {
            startContinuousLaserProcessor.onNext(-1)
            return
        }

        if (dataArea[0].toInt() == 0) {
            return
        }

        if (dataArea.size < 3) {
            return
        }

        // The distance is big-endian, for example 0x03 0xE8 gives 1000.
        var distance = (dataArea[1].toInt() and 0xFF) * 256
        distance += (dataArea[2].toInt() and 0xFF)
        startContinuousLaserProcessor.onNext(distance)
    }

    private fun valid(data: ByteArray): Boolean {
        //帧头(11字节) + CRC16(2字节)
        if (data.size < 13) {
            return false
        }
        //检查帧头
        if (data[0] != 0xAA.toByte()) {
            return false
        }
        //检查数据长度
        val len = (data[1].toInt() and 0b0000_0011) * 256 +
                (data[2].toInt() and 0xFF)

        if (len != data.size) {
            return false
        }
        //包头校验
        if (data.slice(0..2)
                .sumOf { b -> b.toInt() }.toByte()
            != data[3]) {
            // Byte 3 must equal the sum of bytes 0 to 2 truncated to 8 bits; signed addition
            // yields the same low byte as unsigned addition would.
            return false
        }
        //CRC16校验
        val header = data.copyOf(len - 2)
        val crc16 = calculateCRC16(header)
        if (crc16 != (data[len - 2].toInt() and 0xFF) * 256 +
            (data[len - 1].toInt() and 0xFF)) {
            return false
        }
        return true
    }

    override fun send(data: ByteArray) {
        val buf = ShortArray(data.size)
        for (i in data.indices) {
            // Each byte is sign-extended, so 0xAA is sent as -86 (0xFFAA); the listener above
            // reverses this by keeping only the low byte.
            buf[i] = data[i].toShort()
        }
        HEQSDKManager.getInstance().flightController.transparentTransmission(buf)
    }

}
