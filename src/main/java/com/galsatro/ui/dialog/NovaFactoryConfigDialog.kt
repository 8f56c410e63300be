/*
 * Offers three camera factory setup actions and a cancel button in a dialog that does not close on
 * touches outside it. The playback and download buttons each pack a
 * CameraSetPlaybackOrDownloadPortMessage with a fixed port and type, send it through
 * ProtocolManager, show a toast and exit the app 200 ms later. The SBUS button runs a chain of
 * camera SBUS calls in which each call starts only from the previous call's success callback. It
 * dismisses the dialog right after starting that chain.
 */
package com.galsatro.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.drone.camera.bean.SBUSChannelRang
import com.galsatro.g48t.ProtocolManager
import com.galsatro.g48t.message.CameraSBUSExtChannelConfigMessage
import com.galsatro.g48t.message.CameraSetPlaybackOrDownloadPortMessage
import com.galsatro.uxsdk.utils.dp2px
import com.calvafen.mvvmlazy.base.AppManager

class NovaFactoryConfigDialog (context: Context) : Dialog(context){
    private lateinit var  k40tSBUSConfig:Button
    private  lateinit var k40tPlaybackConfig:Button
    private lateinit var k40tDownloadConfig:Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_nova_factory_config)
        setCanceledOnTouchOutside(false)
        val window = window
        val wlp = window?.attributes

        window?.setBackgroundDrawableResource(R.color.transparent)
        wlp?.gravity = Gravity.CENTER
        wlp?.width = dp2px(context, 318)
        wlp?.dimAmount = 0f

        window?.attributes = wlp
        k40tSBUSConfig=findViewById<Button>(R.id.sbus_conifg)
        k40tPlaybackConfig=findViewById<Button>(R.id.config_playback)
        k40tDownloadConfig=findViewById<Button>(R.id.config_download)

        k40tPlaybackConfig.setOnClickListener {
            val setPort = CameraSetPlaybackOrDownloadPortMessage()
            // Playback uses port 6660 and the download button uses 6665. The two buttons send the
            // same message class, and only the port and type differ.
            setPort.port = 6660
            setPort.type = 0 //0：回放 1：下载
            // If pack or encodePacket returns null, nothing is sent, no toast appears and the app
            // does not exit.
            setPort.pack()?.encodePacket()?.let {
                ProtocolManager.getInstance().send(it)
                Toast.makeText(context, "设置成功，相机会自动重启，需要等待相机重启完成后才能设置其它选项", Toast.LENGTH_SHORT)
                    .show()
                // The exit is posted on the main looper, so appExit runs 200 ms after the send,
                // once the toast has been queued.
                Handler(Looper.getMainLooper()).postDelayed({
                    AppManager.getAppManager().appExit()
                }, 200)
            }
        }
        k40tDownloadConfig.setOnClickListener {
            val setPort = CameraSetPlaybackOrDownloadPortMessage()
            setPort.port = 6665
            setPort.type = 1 //0：回放 1：下载
            setPort.pack()?.encodePacket()?.let {
                ProtocolManager.getInstance().send(it)
                Toast.makeText(context, "设置成功，相机会自动重启，需要等待相机重启完成后才能设置其它选项", Toast.LENGTH_SHORT)
                    .show()
                Handler(Looper.getMainLooper()).postDelayed({
                    AppManager.getAppManager().appExit()
                }, 200)
            }
        }



        k40tSBUSConfig.setOnClickListener {
            val yaw_left = 1721
            val yaw_right = 281
            // The map is built before the chain starts and is captured by the innermost callback,
            // which passes it to configChannel.
            var setSBUSChannels = mutableMapOf<ChannelMappingAction, RCChannel>();
            setSBUSChannels.put(ChannelMappingAction.CHANGE_VIDEO_MODE,RCChannel.CHANNEL9);
            setSBUSChannels.put(ChannelMappingAction.PITCH_CONTROL,RCChannel.CHANNEL14);
            setSBUSChannels.put(ChannelMappingAction.YAW_CONTROL,RCChannel.CHANNEL15);
            setSBUSChannels.put(ChannelMappingAction.SHOOT_PHOTO,RCChannel.CHANNEL8);
            setSBUSChannels.put(ChannelMappingAction.TAKE_VIDEO,RCChannel.CHANNEL11);
            setSBUSChannels.put(ChannelMappingAction.GIMBAL_PITCH_YAW_RESET,RCChannel.CHANNEL12);
            // With no camera or no settings, sbusSettings is null, none of the calls run and the
            // dialog still dismisses.
            val sbusSettings = HEQSDKManager.getInstance().getCamera()?.settings?.sbusSettings
            sbusSettings?.enableSBUS(true,  object : CompletionCallback<HEQError> {
                // onError serves as the completion callback: a null error means success, and only
                // then does the chain go on to the next call.
                override fun onError(error: HEQError?) {
                    if (error != null) return
                    // The arguments are passed as (yaw_right, yaw_left), so the range is built as
                    // SBUSChannelRang(281, 1721).
                    sbusSettings?.setChannelRang(SBUSChannelRang(yaw_right.toInt(),yaw_left.toInt()),  object : CompletionCallback<HEQError> {
                        override fun onError(error: HEQError?) {
                            if (error != null) return
                            sbusSettings?.configChannel(setSBUSChannels,  object : CompletionCallback<HEQError> {
                                override fun onError(error: HEQError?) {
                                    // The extended channel config message is sent whenever
                                    // configChannel completes, with or without an error. Only the
                                    // success toast depends on the error being null.
                                    CameraSBUSExtChannelConfigMessage().pack()?.encodePacket()?.let {
                                        ProtocolManager.getInstance().send(it)
                                    }
                                    if (error == null) Toast.makeText(context, "设置成功，重启相机生效", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            })
                        }
                    })
                }

            })
            // Runs right after enableSBUS is started, without waiting for any callback in the
            // chain.
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {

            this.dismiss()
        }
    }
}
