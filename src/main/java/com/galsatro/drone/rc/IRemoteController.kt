/*
 * Contract for a remote-controller link: pairing and mapping style, link-info, pair-state, channel
 * and frequency-band listeners, and the RC location, on top of BaseProduct and IParser. Results
 * come back through CompletionResultCallback or CompletionCallback rather than return values;
 * getRCLocation is the only getter that returns directly. Pairing calls report failure as
 * PairingStatus, while band, channel-selection, frequency-point and bandwidth calls use HEQError.
 * Those band and bandwidth methods have empty default bodies, so an implementation that does not
 * override them never calls the callback.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.commom.BaseProduct
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.rc.enums.BandSelectionMode
import com.galsatro.drone.rc.enums.Bandwidth
import com.galsatro.drone.rc.enums.ChannelSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand

interface IRemoteController : BaseProduct, IParser {

    /**
     * 启动配对
     * @param result 返回配对状态
     */
    fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>)

    /**
     * 停止配对
     * @param  result 返回配对状态
     */
    fun stopPairing(result: CompletionCallback<PairingStatus>)

    /**
     * 设置链路信息回调
     */
    fun addLinkInfoCallback(callback: LinkInfoCallback)

    /**
     * 注销链路信息回调
     */
    fun removeLinkInfoCallback(callback: LinkInfoCallback)

    /**
     * 设置配对状态监听
     */
    fun setPairStateListener(pairStateListener: PairStateListener)

    /**
     * 添加频率带监听
     */
    fun addFrequencyBandListener(listener: FrequencyBandListener)

    /**
     * 移除频率带监听
     */
    fun removeFrequencyBandListener(listener: FrequencyBandListener)

    /**
     * 设置通道监听
     */
    fun setChannelListener(channelListener: ChannelListener?)

    /**
     * 查询配对状态
     * @param  result PairState 状态
     */
    fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>)

    /**
     *  查询对频类型
     *  @param  result 状态 ：成功
     */
    fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>)

    /**
     * 设置对频类型
     * @param style 对频类型
     * @param result 状态 ：成功
     */
    fun setAircraftMappingStyle(style: AircraftMappingStyle, result: CompletionCallback<PairingStatus>?)

    /**
     * Switches channel data on or off as enable says.
     */
    fun channelData(enable: Boolean)

    fun connect()

    fun destroy()

    fun disconnect()

    /**
     * 更新遥控器地理位置
     */
    fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D)

    /**
     * 遥控器地理位置
     */
    fun getRCLocation(): LocationCoordinate3D

    /**
     * Takes a nullable callback, unlike addLinkInfoCallback and removeLinkInfoCallback, which work
     * with the same callback type.
     */
    fun setLinkInfoCallback(callback: LinkInfoCallback?)

    /**
     * 链路信息回调
     */
    interface LinkInfoCallback {
        /**
         * 链接信息
         */
        fun onInfo(info: LinkInfo)
    }

    /**
     * From here to setTXBandWidth the default bodies do nothing and never call result, so an
     * implementation must override them to answer.
     */
    fun getBandSelectionMode(result: CompletionResultCallback<BandSelectionMode, HEQError>) {}

    fun setBandSelectionMode(channelSelectionMode: BandSelectionMode, result: CompletionCallback<HEQError>) {}

    fun getChannelSelectionMode(result: CompletionResultCallback<ChannelSelectionMode, HEQError>) {}

    fun setChannelSelectionMode(channelSelectionMode: ChannelSelectionMode, result: CompletionCallback<HEQError>) {}

    fun getFrequencyBand(result: CompletionResultCallback<FrequencyBand, HEQError>) {}

    fun setFrequencyBand(frequencyBand: FrequencyBand, result: CompletionCallback<HEQError>) {}

    fun getFrequencyBandRange(result: CompletionResultCallback<List<FrequencyBand>, HEQError>) {}

    fun getFrequencyPoint(result: CompletionResultCallback<Int, HEQError>) {}

    fun setFrequencyPoint(frequencyPoint: Int, result: CompletionCallback<HEQError>) {}

    fun getFrequencyPointRange(result: CompletionResultCallback<List<Int>, HEQError>) {}

    fun getRXBandWidth(result: CompletionResultCallback<Bandwidth, HEQError>) {}

    fun setRXBandWidth(bandWidth: Bandwidth, result: CompletionCallback<HEQError>) {}

    fun getTXBandWidth(result: CompletionResultCallback<Bandwidth, HEQError>) {}

    fun setTXBandWidth(bandWidth: Bandwidth, result: CompletionCallback<HEQError>) {}

    /**
     * 频率带监听
     */
    interface FrequencyBandListener {
        /**
         * The band arrives as a Long, not as a FrequencyBand.
         */
        fun onWorkBand(channelSelectionMode: ChannelSelectionMode, band: Long)
        /**
         * Per-band details keyed by FrequencyBand, the same shape as ChannelInfo.bandInfoMap.
         */
        fun onBandInfo(bindInfoMap: MutableMap<FrequencyBand, BandInfo>)
        fun onChannelInfo(channelInfo: ChannelInfo)
    }
}
