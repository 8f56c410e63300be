/*
 * Panel for a home-location setting that reports the latitude and longitude typed into its two
 * text fields to an optional Event callback. On first attach it inflates its layout once and wires
 * three click targets. Location and setting parse both fields as doubles and pass a
 * LocationCoordinate2D to onLocation or onSetting; the close icon calls onDismiss. updateLocation
 * fills the fields with seven decimals in Locale.US so the same text parses back.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galsatro.R
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.calvafen.mvvmlazy.ext.util.dp2px
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

class VIOHomeWidget(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private var connectDisposable: Disposable? = null
    private lateinit var setting: TextView
    private lateinit var location: TextView
    private lateinit var latitude: TextView
    private lateinit var longitude: TextView
    private var event: Event? = null
    /**
     * With a null event, clicks still parse the fields but notify nobody.
     */
    fun setEvent(event: Event?) { this.event = event }

    init {
        setPadding(dp2px(5), dp2px(2), dp2px(5), dp2px(2))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching skips inflation, so the listeners are set only once.
        if (::setting.isInitialized) return
        val inflater = LayoutInflater.from(context)

        val inflate = inflater.inflate(
            R.layout.app_popup_vio_home_settings,
            null,
            false
        )

        setting = inflate.findViewById(R.id.setting)

        location = inflate.findViewById(R.id.location)

        latitude = inflate.findViewById(R.id.latitude)

        longitude = inflate.findViewById(R.id.longitude)

        addView(inflate)
        
        // An empty listener still makes the panel clickable, so taps on its background are
        // consumed.
        setOnClickListener {

        }
        
        location.setOnClickListener { 
            try { 
               val lat= latitude.text.toString().toDouble()
               val lon= longitude.text.toString().toDouble() 
               event?.onLocation(LocationCoordinate2D(lat,lon))
            }catch (e:Exception){
                e.printStackTrace()
            } 
            
        }
        
        setting.setOnClickListener { 
            try {
                val lat= latitude.text.toString().toDouble()
                val lon= longitude.text.toString().toDouble()
                event?.onSetting(LocationCoordinate2D(lat,lon))
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        inflate.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            event?.onDismiss()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        connectDisposable?.dispose()
    }


    fun updateLocation(heqLatLng: HEQLatLng) {
        this.latitude.text =  String.format(Locale.US, "%.7f",heqLatLng.latitude)
        this.longitude.text = String.format(Locale.US, "%.7f",heqLatLng.longitude)
    }





    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    interface Event {
        fun onLocation(location: LocationCoordinate2D)
        fun onSetting(location: LocationCoordinate2D)
        fun onDismiss()
    }


}
