/*
 * A popup where the user sets a concentration filter range and a grouping radius. Its fields are
 * filled from MMKV storage, with defaults 0, 99999 and 50. On confirm the input is parsed and
 * checked in a fixed order, and the first check that fails shows a toast and leaves the popup
 * open. Only when every check passes is the popup dismissed, the three values saved under the same
 * keys they were read from, and then passed to Event.onConfig.
 */
package com.galsatro.ch4ux.popups

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

import com.galsatro.ch4ux.CH4KeyMap
import com.galsatro.ch4ux.R
import com.calvafen.base.mmkv.MMKVClient

class ExportConfigPopup(context: Context, var event: Event) : PopupWindow(context) {
    private val minValue: EditText
    private val maxValue: EditText
    private val radius: EditText
    private val confirm: Button

    init {
        contentView = View.inflate(context, R.layout.ch4ux_popup_config, null)
        isOutsideTouchable = true
        setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.app_bg_tran))
        minValue = contentView.findViewById(R.id.min_value)
        maxValue = contentView.findViewById(R.id.max_value)
        radius = contentView.findViewById(R.id.radius)
        confirm = contentView.findViewById(R.id.confirm)
        // Focusable is needed so the EditText fields can take keyboard input inside the popup.
        isFocusable = true
        minValue.setText(
            MMKVClient.decodeInt(CH4KeyMap.filterMin, 0).toString()
        )
        maxValue.setText(
            MMKVClient.decodeInt(CH4KeyMap.filterMax, 99999).toString()
        )
        radius.setText(
            MMKVClient.decodeInt(CH4KeyMap.radius, 50).toString()
        )


        confirm.setOnClickListener {
            val minV = minValue.text.toString().toIntOrNull()
            val maxV = maxValue.text.toString().toIntOrNull()
            val r = radius.text.toString().toIntOrNull()
            if (minV == null || maxV == null || r == null) {
                Toast.makeText(context, "请输入有效数字", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The ordering check runs before the range checks, so min 5 and max 5 is rejected here
            // even though both values are in range.
            if (minV >= maxV) {
                Toast.makeText(context, "最小值需小于最大值", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The upper bound of 99998 keeps room for a larger max within 99999.
            if (minV < 0 || minV > 99998) {
                Toast.makeText(context, "最小值范围在0-99998", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (maxV < 1 || maxV > 99999) {
                Toast.makeText(context, "最小值范围在1-99999", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if (r < 0 || r > 500) {
                Toast.makeText(context, "聚合半径范围在1-500", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            dismiss()
            // Values are saved before the callback, so the next popup opens showing what was just
            // confirmed.
            MMKVClient.encode(CH4KeyMap.filterMin, minV)
            MMKVClient.encode(CH4KeyMap.filterMax, maxV)
            MMKVClient.encode(CH4KeyMap.radius, r)
            event.onConfig(minV, maxV, r)
        }
    }

    interface Event {
        fun onConfig(min: Int, max: Int, radius: Int)
    }
}
