/*
 * Shows a centered, undimmed dialog during remote-controller pairing that counts down 60 seconds
 * on its cancel button and stops pairing when the time runs out, the cancel button is tapped or
 * the dialog is cancelled. The timer is created and started in onCreate, and the dismiss listener
 * cancels it, so ticks stop on every close path. All three stopPairing calls pass a callback whose
 * onError does nothing, so pairing errors are dropped.
 */
package com.galsatro.uxsdk.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.TextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.utils.dp2px

class RCPairDialog(context: Context) : Dialog(context) {

    private lateinit var countDownTimer: CountDownTimer
    private var btnCancel: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_dialog_rc_pair)

        val params = window?.attributes

        window?.setBackgroundDrawableResource(R.color.transparent)
        params?.gravity = Gravity.CENTER
        // 318 dp is converted to pixels for the window width, and a dimAmount of 0 leaves the
        // screen behind the dialog undimmed.
        params?.width = context.dp2px(318)
        params?.dimAmount = 0f
        window?.attributes = params

        this.btnCancel = findViewById(R.id.btn_cancel)
        // Counts down the pairing window and shows the remaining seconds on the cancel button
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so a tick at 59 999 ms shows 59.
                val second = millisUntilFinished / 1000
                btnCancel?.run {
                    // The string resource is expected to hold one placeholder for the seconds,
                    // which String.format fills using the default locale.
                    this.text = String.format(this@RCPairDialog.context.getString(R.string.uxsdk_cancel_pair), second)
                }
            }

            // Dismissing here also runs the dismiss listener, which cancels a timer that has
            // already finished.
            override fun onFinish() {
                dismiss()
                HEQSDKManager.getInstance().remoteController.stopPairing(object :
                    CompletionCallback<PairingStatus> {
                    override fun onError(error: PairingStatus?) {
                    }
                })
            }
        }

        countDownTimer.start()

        setOnDismissListener {
            countDownTimer.cancel()
        }

        setOnCancelListener {
            // Back button or outside touch closes the dialog without onFinish, so stop pairing here.
            HEQSDKManager.getInstance().remoteController.stopPairing(object :
                CompletionCallback<PairingStatus> {
                override fun onError(error: PairingStatus?) {
                }
            })
        }

        btnCancel?.setOnClickListener {
            HEQSDKManager.getInstance().remoteController.stopPairing(object :
                CompletionCallback<PairingStatus> {
                override fun onError(error: PairingStatus?) {
                }
            })
            // dismiss does not run the cancel listener, so this path calls stopPairing only once.
            dismiss()
        }

    }
}
