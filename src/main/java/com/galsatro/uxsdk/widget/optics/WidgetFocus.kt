/*
 * Shows the camera focus mode as outlined text and cycles between AF and manual on each tap. A
 * long press in manual mode opens a ruler popup for the focus value. Visibility follows the camera
 * connection stream, and the mode shown comes from a local field.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galsatro.drone.camera.enums.CameraFocusMode
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.NormalPopup
import com.galsatro.uxsdk.view.StrokeTextView
import com.lsp.RulerView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class WidgetFocus @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    StrokeTextView(context, attrs), View.OnClickListener, View.OnLongClickListener {
    /**
     * Built lazily from a layout, and building it also assigns rulerView, so the ruler stays null
     * until this property is first read.
     */
    private val opticalPopup: NormalPopup by lazy {
        val view = inflate(context, R.layout.popup_focus_settings, null)
        rulerView = view.findViewById(R.id.focus_ruler)
        rulerView?.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {

            override fun onScrollResult(result: String?) {
                if (result == null) {
                    return
                }
                // Strips the unit suffix, so "12mm" parses to 12.0, and text that is still not a
                // number afterwards throws NumberFormatException.
                result.replace("mm", "").toFloat()

            }

            override fun onEndResult(result: String?) {
            }

        })
        val normalPopup = NormalPopup(view)
        normalPopup
    }
    private var minFocusValue = 0
    private var maxFocusValue = 100
    private var currentFocus = 1
    private var currentFocusMode = CameraFocusMode.AF
    /**
     * This order sets the tap cycle, and AFC is not part of it.
     */
    private var supportFocusMode = mutableListOf(CameraFocusMode.AF, CameraFocusMode.MANUAL)
    internal var rulerView: RulerView? = null
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reading the property forces the lazy build here, so rulerView is set before onLongClick
        // uses it.
        opticalPopup
        initData()
        setOnClickListener(this)
        setOnLongClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.clear()
    }

    private fun initData() {
        compositeDisposable.add(
            HEQSDKModel.getInstance()
                .cameraConnectFlowable
                .doOnError { }
                .subscribe {
                    if (it) {
                        visibility = VISIBLE
                        initFocusMode()
                    } else {
                        visibility = GONE
                    }
                })
    }

    private fun initFocusMode() {
        //TODO 获取对焦模式及对焦参数
        showFocusModeValue(currentFocusMode)
    }

    private fun showFocusModeValue(data: CameraFocusMode) {
        val focus =
            when (data) {
                CameraFocusMode.AF -> "AF"
                CameraFocusMode.AFC -> "AFC"
                CameraFocusMode.MANUAL -> "MF"
            }
        setText(focus)
    }

    override fun onClick(v: View?) {
        val index = supportFocusMode.indexOf(currentFocusMode)
        // If the current mode is not in supportFocusMode, for example AFC, a tap does nothing.
        if (index == -1) {
            return
        }
        // The cycle wraps around: with [AF, MANUAL], AF at index 0 moves to MANUAL, and MANUAL at
        // the last index returns to AF.
        val toMode = if (index == supportFocusMode.size - 1) {
            supportFocusMode.first()
        } else {
            supportFocusMode[index + 1]
        }
        currentFocusMode = toMode
        showFocusModeValue(currentFocusMode)
        if (toMode == CameraFocusMode.MANUAL) {

        } else {
            if (opticalPopup.isShowing) {
                opticalPopup.dismiss()
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // Returns true to consume the long press only in manual mode; in any other mode it returns
        // false and lets the press pass on.
        return if (currentFocusMode == CameraFocusMode.MANUAL) {
            opticalPopup.showAsDropDown(this)
            rulerView?.currentScale = currentFocus
            true
        } else false
    }
}
