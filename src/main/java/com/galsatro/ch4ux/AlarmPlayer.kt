/*
 * Plays a looping alarm sound from a file in the app's external alarm directory through one shared
 * MediaPlayer. copyAlarm writes the raw resource into that file on a background thread, so the
 * copy has to finish before startAlarm can prepare that source. startAlarm and stopAlarm switch
 * isPlay under lock, and while isPlay stays true the completion listener replays the file, which
 * makes the loop. The enabled flag starts from the stored preference and gates both start and
 * stop.
 */
package com.galsatro.ch4ux

import android.media.MediaPlayer
import com.galsatro.mapkit.MapKitInit
import com.calvafen.base.mmkv.MMKVClient
import java.io.File
import java.io.IOException
import okio.buffer
import okio.sink
import okio.source

class AlarmPlayer {
    private var isPlay: Boolean = false
    private var mediaPlayer = MediaPlayer()
    private var lock = Any()
    private val alarm = MapKitInit.application.getExternalFilesDir("alarm")?.path + "/alarm.wav"
    private var alarmEnable:Boolean = MMKVClient.decodeBool(CH4KeyMap.alarmEnable)
    companion object{
        private val player:AlarmPlayer by lazy {
            AlarmPlayer()
        }
        val instance:AlarmPlayer
            get() = player
        @JvmName("sharedInstance") fun getInstance() = instance
    }
    init {
        mediaPlayer.setOnCompletionListener {

            // isPlay is checked under lock, so once stopAlarm clears it the loop ends instead of
            // restarting.
            synchronized(lock) {
                if (isPlay) {
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(alarm)
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                }
            }
        }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            synchronized(lock) {
                mediaPlayer.reset()
                isPlay = false
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            true
        }
    }

    fun copyAlarm(){
        Thread{
            if(alarm == null) return@Thread
            val file = File(alarm)
            val inStream = MapKitInit.application.resources
                .openRawResource(R.raw.alarm)
            try {
                val source = inStream.source().buffer()
                val sink = file.sink().buffer()
                // copy the raw alarm resource into the alarm file
                try {
                    sink.writeAll(source)
                } finally {
                    sink.close()
                    source.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                inStream.close()
            }
        }.start()
    }

    fun alarmEnable(enable:Boolean) {
        // This stops playback before clearing the flag, because stopAlarm returns early once
        // alarmEnable is false. Swapping these lines would leave the sound playing.
        if (!enable) stopAlarm()
        alarmEnable = enable
    }
    @Throws(IOException::class)
    fun startAlarm() {
        if(!alarmEnable) return
        synchronized(lock) {
            if(!isPlay) {
                try {
                    // setDataSource needs the idle state, which the resets in stopAlarm, the error
                    // listener and the catch below restore.
                    mediaPlayer.setDataSource(alarm)
                    mediaPlayer.prepare()
                } catch (e: Exception) {
                    // The reset lets a later call set the data source again, and the exception
                    // then reaches the caller with isPlay still false.
                    mediaPlayer.reset()
                    throw e
                }
                mediaPlayer.start()
                isPlay = true
            }
        }
    }
    fun stopAlarm() {
        if(!alarmEnable) return
        synchronized(lock) {
            if (isPlay) {
                mediaPlayer.stop()
                mediaPlayer.reset()
                isPlay = false
            }
        }
    }
}
