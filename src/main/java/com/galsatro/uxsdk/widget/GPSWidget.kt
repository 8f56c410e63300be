/*
 * Displays a satellite icon and a satellite count in the top bar. A tap toggles a GpsPopup with
 * the full satellite data. The child views are created on the first attach. The connection stream
 * swaps the icon between connected and disconnected. The gps stream stores the latest
 * SatelliteParam, updates the count and pushes the data to an open popup. It also posts or removes
 * a low-satellite warning through MessageHandler, using a threshold of six.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.MessageHandler
import com.galsatro.uxsdk.message.SystemStatusMessage
import com.galsatro.uxsdk.popup.GpsPopup
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.disposables.Disposable

class GPSWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var disposable: Disposable? = null
    private var connectDispose: Disposable? = null
    private var gpsPopup: GpsPopup? = null
    private var satelliteParam: SatelliteParam? = null
    private lateinit var gpsCount: TextView
    private lateinit var gpsImageView: ImageView
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // This guard stops a re-attach from adding duplicate children; the lateinit views must
        // exist before initDisconnectUI touches them.
        if (!::gpsImageView.isInitialized) {
            gpsImageView = ImageView(context)
            gpsCount = TextView(context)

            gpsCount.setTextColor(Color.WHITE)

            addView(gpsImageView)
            addView(gpsCount)
        }


        // This seeds the count text with "0", which the gps handler later parses as the previous
        // count.
        initDisconnectUI()
        connectDispose = HEQSDKModel.getInstance().flightConnectFlowable.doOnError { obj: Throwable -> obj.printStackTrace() }
            .subscribe { connect ->
                if (!connect) {
                    initDisconnectUI()
                } else {
                    // A connection only swaps the icon; the count waits for the next gps emission.
                    gpsImageView.setImageResource(R.mipmap.icon_topbar_satellite)
                }
            }

        disposable = HEQSDKModel.getInstance().gpsFlowable
            .doOnError { }
            .subscribe { gps: SatelliteParam ->
                satelliteParam = gps
                // The warning is removed only when the displayed count rises from below six to six
                // or more. For example, text "4" with a new count of 7 removes it, while text "8"
                // with a new count of 7 does nothing. The removal message has the same level and
                // text as the posted one.
                if ((gpsCount.text.toString().toInt() < 6) && gps.count >= 6) {
                    MessageHandler.remove(SystemStatusMessage(SystemStatusLevel.LEVEL_WARNING, context.getString(R.string.app_no_gps_warn_msg)))
                }
                gpsCount.text = "" + gps.count
                // This posts on every emission below six, not only on the drop.
                if (gps.count < 6) {
                    MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_WARNING, context.getString(R.string.app_no_gps_warn_msg)))
                }
                gpsPopup?.setData(gps)
            }
        // A tap while the popup is showing dismisses and drops it. Otherwise the popup is created
        // if needed, shown 8dp below the widget and seeded with the last cached data so it is not
        // blank until the next emission.
        setOnClickListener {
            if (gpsPopup?.isShowing == true) {
                gpsPopup?.dismiss()
                gpsPopup = null
                return@setOnClickListener
            }
            if (gpsPopup == null) {
                gpsPopup = GpsPopup(context)
            }
            gpsPopup?.showAsDropDown(this, 0, dp2px(8))
            satelliteParam?.let {
                gpsPopup?.setData(it)
            }
        }
    }

    /**
     * 设置连接状态未连接的UI
     */
    private fun initDisconnectUI() {
        gpsCount.text = "0"
        gpsImageView.setImageResource(R.mipmap.icon_topbar_satellite_disconnect)
    }

    /**
     * The popup is dismissed and the children are kept, so a later attach reuses them and
     * subscribes again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        connectDispose?.dispose()
        disposable = null
        connectDispose = null
        gpsPopup?.dismiss()
        gpsPopup = null
    }
}
