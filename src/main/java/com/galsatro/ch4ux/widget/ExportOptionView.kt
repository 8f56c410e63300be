/*
 * A toolbar of four image buttons that forwards taps to one Event listener. On first attach it
 * inflates its layout, wires each button and adds the layout as its only child. Map-type and
 * import taps go straight to the listener. Config and export taps first open a popup anchored
 * under the tapped button, then pass the popup's result on. Every call goes through event?, so
 * with no listener set the taps do nothing.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.popups.ExportConfigPopup
import com.galsatro.ch4ux.popups.ExportPopup

class ExportOptionView(context: Context,
                       attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private lateinit var mapType: ImageView;
    private lateinit var importCSV: ImageView;
    private lateinit var exportCSV: ImageView;
    private lateinit var config: ImageView;
    var event: Event? = null;

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflation runs once, because mapType is set on the first attach; reattaching neither
        // adds a second copy of the layout nor rewires the listeners.
        if (::mapType.isInitialized) return;
        val inflate = LayoutInflater.from(context).inflate(R.layout.ch4ux_view_export_options, null, false);
        mapType = inflate.findViewById(R.id.map_type);
        mapType.setOnClickListener {
            event?.onMapTypeSwitch();
        }

        config = inflate.findViewById(R.id.filter);
        config.setOnClickListener {
            // A new popup is built on each tap, and its min, max and sample count reach the
            // listener unchanged.
            val exportConfigPopup =
                ExportConfigPopup(context, object : ExportConfigPopup.Event {
                    override fun onConfig(min: Int, max: Int, sampleCount: Int) {
                        event?.onConfig(min, max, sampleCount);
                    }
                });
            exportConfigPopup.showAsDropDown(config);

        }

        importCSV = inflate.findViewById(R.id.import_csv);
        importCSV.setOnClickListener {
            event?.onImportCSV();
        }

        exportCSV = inflate.findViewById(R.id.export);
        exportCSV.setOnClickListener {
            ExportPopup(context, object : ExportPopup.Event {
                override fun onExport(type: Int) {
                    Log.e("TAG", "onExport: ${type.toString()}");
                    event?.onExportCSV(type);
                }
            }).showAsDropDown(exportCSV)
        }
        this.addView(inflate);

    }

    /**
     * Only true changes visibility. The buttons are lateinit, so calling this before the first
     * attach throws.
     */
    fun enableExport(enable: Boolean) {
        if (enable) {
            exportCSV.visibility = View.VISIBLE;
            config.visibility = View.VISIBLE;
        }
    }

    interface Event {
        fun onMapTypeSwitch();
        fun onImportCSV();
        fun onExportCSV(type:Int);
        fun onConfig(min: Int, max:Int, radius: Int);
    }
}
