/*
 * Speaks text through Android's TextToSpeech via a shared instance. init creates the engine
 * asynchronously and, once the engine reports success, sets the locale and the progress listener.
 * speak appends each text both to contentQueue and to the engine's own queue, and the listener
 * trims contentQueue as utterances start or fail. Every access to contentQueue is synchronized on
 * it, since the listener's callbacks and speak may run on different threads.
 */
package com.galsatro.drone.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import kotlin.collections.ArrayDeque
import java.util.Locale

class SpeakClient {

    private var textToSpeech: TextToSpeech? = null

    /**
     * Holds the texts passed to speak that the engine has not yet started.
     */
    private val contentQueue = ArrayDeque<String>()

    private val listener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            synchronized(contentQueue) {
                if (contentQueue.isNotEmpty()) {
                    // Drops the head without comparing utteranceId, relying on the engine starting
                    // texts in the order QUEUE_ADD gave them.
                    contentQueue.removeFirst()
                }
            }
        }

        override fun onDone(utteranceId: String?) {
            // The remaining texts were already handed to the engine with QUEUE_ADD and play in order.
        }

        override fun onError(utteranceId: String?) {
            synchronized(contentQueue) {
                if (contentQueue.isNotEmpty()) {
                    if (contentQueue.first() == utteranceId) {
                        contentQueue.removeFirst()
                    }
                }
            }
        }
    }

    fun init(context: Context, loc: Locale) {
        // The listener is registered only when this callback reports SUCCESS, so a failed init
        // yields no progress callbacks.
        textToSpeech = TextToSpeech(context) {
            if (it == TextToSpeech.SUCCESS) {
                val result = textToSpeech?.setLanguage(loc)
                textToSpeech?.setOnUtteranceProgressListener(listener)
                if (result != null) {
                    if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        // language not fully supported; nothing is done
                    }
                }
            }
        }
    }

    fun speak(content: String) {
        synchronized(contentQueue) {
            contentQueue.add(content)
        }
        // While textToSpeech is still null, the text only lands in contentQueue and is never
        // spoken.
        textToSpeech?.speak(content, TextToSpeech.QUEUE_ADD, null, null)
    }

    companion object {

        val instance: SpeakClient by lazy {

            SpeakClient()
        }
        /**
         * The JvmName avoids a JVM signature clash with the getInstance getter generated for
         * instance, so Java callers use sharedInstance().
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }
}
