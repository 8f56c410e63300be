/*
 * Shows the aircraft's current position as text and as a QR code that links to a map page.
 * Coordinates come from the flight controller's flight parameters, and the link is chosen from the
 * saved map provider and the app language. The QR bitmap is built only after the image view has
 * been laid out, so its size is known. The close button treats the host as a CommonSettingFragment
 * and hands its child container back to it.
 */
package com.galsatro.ui.fragments.settings.device

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.galsatro.R
import com.galsatro.databinding.FragmentFindDroneBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.mapkit.map.MapProvider
import com.galsatro.mapkit.mapkit.core.utils.MapUtils
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.hjq.language.MultiLanguages
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import java.util.Hashtable
import java.util.Locale

class FindDroneFragment : BaseVmDbFragment<EmptyViewModel, FragmentFindDroneBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_find_drone
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The raw lng and lat are divided by 1e7 to get degrees, e.g. 1134567890 becomes
        // 113.456789.
        val longitude =
            HEQSDKManager.getInstance()
                .flightController.flightData.flightParam.lng/1e7
        val latitude =
            HEQSDKManager.getInstance().flightController.flightData.flightParam.lat/1e7
       // Latitude comes first and the values are unconverted; only the Google links use this
       // string.
       val location = "$latitude,$longitude"
        binding.location.setText("${latitude},${longitude}")
        // Falls back to MAPLIBRE both when no value is saved and when the decode yields null.
        var mapStyle = MMKVClient.decodeString("MapStyle", MapProvider.MAPLIBRE.toString())
        mapStyle = mapStyle ?: MapProvider.MAPLIBRE.toString()
        var url : String = ""
       // AMAP links use converted coordinates with index 1 placed before index 0 in the lnglat
       // parameter. MAPLIBRE uses that same link when the app language is Chinese or the point is
       // inside China, and a Google link otherwise. Any other provider gets the Google link.
       when{
          mapStyle == MapProvider.AMAP.toString()->{
              val gps = MapUtils.gps84_To_Gcj02_ext(latitude,longitude)
              url = "https://m.amap.com/share/index/lnglat=${gps[1]},${gps[0]}&src=uriapi&innersrc=uriapi"
          }
          mapStyle == MapProvider.MAPLIBRE.toString()->{
              val gps = MapUtils.gps84_To_Gcj02_ext(latitude,longitude)
              val languageVar: Locale? = MultiLanguages.getAppLanguage(context)
              Log.e("TAG", "onViewCreated: $languageVar" )
              when{
                  languageVar?.language == Locale.CHINESE.language->{
                      MapProvider.MAPLIBRE.toString()
                      url = "https://m.amap.com/share/index/lnglat=${gps[1]},${gps[0]}&src=uriapi&innersrc=uriapi"
                  }
                  MapUtils.outOfChina(latitude,longitude)->{
                      url = "https://www.google.com/maps/search/?api=1&query=${location}"
                  }
                  else -> {
                      MapProvider.MAPLIBRE.toString()
                      url = "https://m.amap.com/share/index/lnglat=${gps[1]},${gps[0]}&src=uriapi&innersrc=uriapi"
                  }
              }

          }
           else->{
               url = "https://www.google.com/maps/search/?api=1&query=${location}"
          }
       }
        Log.e("TAG", "onViewCreated: $url" )
        // Posted so the view has its measured width and height; before layout both are 0 and
        // createQRCode would return null.
        binding.qrCode.post {
            val bitmap = createQRCode(url,binding.qrCode.width,binding.qrCode.height)
            Glide.with(this).load(bitmap).into(binding.qrCode)
        }
        // The cast throws ClassCastException if the parent is any other fragment type. The
        // listener hides the parent's container, then removes this fragment;
        // commitAllowingStateLoss lets the removal go through even after the parent's state has
        // been saved.
        binding.close.setOnClickListener {
            requireParentFragment().let{
                val ft =  it as CommonSettingFragment
                ft.hideChildFragment()
                ft.childFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }
        binding.start.visibility = View.GONE
    }


    /**
     * Returns null for an empty string, a non-positive size or a WriterException. Otherwise it
     * draws the encoded matrix as a width by height ARGB bitmap with a 2-module margin.
     */
    private fun createQRCode(codeString: String, width: Int, height: Int): Bitmap? {
        try {
            val hashtable = Hashtable<EncodeHintType, String>()
            hashtable[EncodeHintType.CHARACTER_SET] = "utf-8"
            hashtable[EncodeHintType.MARGIN] = "2"
            val writer = QRCodeWriter()
            if (TextUtils.isEmpty(codeString) || width <= 0 || height <= 0)
                return null
            val qrCode = writer.encode(codeString, BarcodeFormat.QR_CODE, width, height, hashtable)
            // Row-major pixel buffer: the module at column c, row r goes to index r * width + c,
            // e.g. (3, 2) in a 100-wide code is index 203.
            val pix = IntArray(width * height)
            for (row in 0 until height) {
                for (column in 0 until width) {
                    if (qrCode.get(column, row))
                        pix[row * width + column] = Color.BLACK
                    else
                        pix[row * width + column] = Color.WHITE
                }
            }
            var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pix, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

}
