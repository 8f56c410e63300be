/*
 * Lists thermal palettes with a preview image and a localized name, and applies a palette to the
 * camera when the user taps its row. A tap sends the palette through the SDK manager's camera
 * infrared settings. Only when the completion callback reports no error does the adapter record
 * that palette as selected and redraw all rows on the view's handler. setSelectThermalPalette sets
 * the highlight directly without contacting the camera. The selected palette's title is drawn in
 * the success color and every other title in white.
 */
package com.galsatro.uxsdk.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R

class ThermalPaletteAdapter(private val thermalPalettes : List<ThermalPalette>) :  RecyclerView.Adapter<ThermalPaletteAdapter.ThermalPaletteHolder>(){
    /**
     * Null until a palette is set directly or a camera call succeeds; while it is null, no row is
     * highlighted.
     */
    private var selectThermalPalette : ThermalPalette? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThermalPaletteHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_thermal_palette, parent, false)
        return ThermalPaletteHolder(view)
    }

    override fun onBindViewHolder(holder: ThermalPaletteHolder, position: Int) {
        val thermalPalette = thermalPalettes[position]
        // The enum name is the fallback title; the branches below replace it with a localized
        // string, while the else branch keeps the name and loads no preview.
        holder.title.text = thermalPalette.name
        // Preview images do not always share the palette's name; for example, RED_HOT loads
        // app_hot_iron and ICE_FIRE loads app_medical.
        when(thermalPalette){
            ThermalPalette.WHITE_HOT -> {
                Glide
                    .with(holder.itemView)
                    .load(R.mipmap.app_white_hot)
                    .into(holder.overview)
                holder.title.text = holder.itemView.context.getString(R.string.uxsdk_thermal_palette_white_hot)
            }
            ThermalPalette.BLACK_HOT -> {
                Glide
                    .with(holder.itemView)
                    .load(R.mipmap.app_black_hot)
                    .into(holder.overview)
                holder.title.text = holder.itemView.context.getString(R.string.uxsdk_thermal_palette_black_hot)
            }
            ThermalPalette.RED_HOT -> {
                Glide
                    .with(holder.itemView)
                    .load(R.mipmap.app_hot_iron)
                    .into(holder.overview)
                holder.title.text = holder.itemView.context.getString(R.string.uxsdk_thermal_palette_red_hot)
            }
            ThermalPalette.RAINBOW -> {
                Glide
                    .with(holder.itemView)
                    .load(R.mipmap.app_rainbow)
                    .into(holder.overview)
                holder.title.text = holder.itemView.context.getString(R.string.uxsdk_thermal_palette_rainbow)
            }
            ThermalPalette.COLOR1 -> {
                Glide
                    .with(holder.itemView)
                    .load(R.mipmap.app_rainbow2)
                    .into(holder.overview)
                holder.title.text = holder.itemView.context.getString(R.string.uxsdk_thermal_palette_color1)
            }
            ThermalPalette.ICE_FIRE -> {
                Glide
                    .with(holder.itemView)
                    .load(R.mipmap.app_medical)
                    .into(holder.overview)
                holder.title.text = holder.itemView.context.getString(R.string.uxsdk_thermal_palette_ice_fire)
            }
            else -> {}
        }
        holder.itemView.setOnClickListener {
            // If the manager has no camera, or any settings object along the chain is null, the
            // tap does nothing and the highlight stays where it was.
            HEQSDKManager.getInstance().getCamera()
                ?.settings
                ?.infraredSetting
                ?.setCameraThermalPalette(thermalPalette, object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {
                        // The callback signals success with a null error; a non-null error leaves
                        // the selection unchanged.
                        if(error == null){
                            selectThermalPalette = thermalPalette
                            // Posting to the item view's handler runs the redraw on the thread
                            // that owns the view rather than on the thread that delivers the
                            // callback.
                            holder.itemView.handler.post{
                                this@ThermalPaletteAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                })
        }
        // Both branches set a color on every bind, so a recycled holder never keeps the previous
        // row's highlight.
        if(selectThermalPalette == thermalPalette){
            holder.title.setTextColor(holder.itemView.context.getColor(R.color.color_success))
        }else{
            holder.title.setTextColor(Color.WHITE)
        }
    }

    fun setSelectThermalPalette(thermalPalette: ThermalPalette){
        // Changes only the highlight; nothing is sent to the camera.
        this.selectThermalPalette = thermalPalette
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return thermalPalettes.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ThermalPaletteHolder (view: View) : RecyclerView.ViewHolder(view){
        val title: TextView = view.findViewById(R.id.name)
        val overview: ImageView = view.findViewById(R.id.overview)
    }
}
