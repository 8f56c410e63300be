/*
 * Loads the camera's supported thermal palettes into a three-column grid, then marks the palette
 * the camera currently uses. initData chains two SDK callback requests wrapped as Observables. The
 * list builds and installs the adapter, and only then is the current palette fetched and selected
 * in it. Loading starts once, from init, and dismiss disposes the chain so late results are
 * dropped.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.adapter.ThermalPaletteAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class ThermalPalettePopup(context: Context) : PopupWindow(context) {
    private val recyclerView: RecyclerView
    private var thermalPaletteAdapter: ThermalPaletteAdapter? = null
    override fun dismiss() {
        super.dismiss()
        if (null != disposable) {
            disposable!!.dispose()
        }
        disposable = null
    }

    /**
     * This must stay above the init block. Property initializers run in source order, so if it
     * came after init, its null initializer would overwrite the subscription that initData stores.
     */
    private var disposable: Disposable? = null
    private fun initData() {
        // Every error, including a timeout, ends in the empty error consumer, so on failure the
        // grid simply stays empty or has no selection.
        disposable = getSupportThermalPalette()
                .doOnError { throwable: Throwable -> }
                .concatMap { heqThermalPalettes: List<ThermalPalette> ->
                    thermalPaletteAdapter = ThermalPaletteAdapter(heqThermalPalettes)
                    recyclerView.setAdapter(thermalPaletteAdapter)
                    // This runs only after the list has been installed, so the adapter exists when
                    // the selection arrives.
                    getCameraThermalPalette()
                }
                .doOnError { throwable: Throwable -> }
                .subscribe({ heqThermalPalette: ThermalPalette ->
                    if (null != thermalPaletteAdapter) {
                        thermalPaletteAdapter!!.setSelectThermalPalette(heqThermalPalette)
                    }
                }, { throwable: Throwable -> })
    }

    private fun getSupportThermalPalette(): Observable<List<ThermalPalette>> {
        // If there is no camera or no infrared settings, or the SDK calls onError, nothing is
        // emitted and the one-second timeout below ends the stream with a TimeoutException.
        return Observable.create { emitter: ObservableEmitter<List<ThermalPalette>> ->
            val camera: ICamera? = HEQSDKManager.getInstance().getCamera()
            val heqThermalSettings: IThermalSettings? = camera?.settings?.infraredSetting
            heqThermalSettings?.getSupportCameraThermalPalette(object : CompletionResultCallback<List<ThermalPalette>, HEQError> {
                override fun onData(data: List<ThermalPalette>, error: HEQError?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onError(error: HEQError?) {}
            })
        }.doOnError { throwable: Throwable -> }
                .timeout(1000, TimeUnit.MILLISECONDS)
    }

    private fun getCameraThermalPalette(): Observable<ThermalPalette> {
        return Observable.create { emitter: ObservableEmitter<ThermalPalette> ->
            val camera: ICamera? = HEQSDKManager.getInstance().getCamera()
            val heqThermalSettings: IThermalSettings? = camera?.settings?.infraredSetting
            heqThermalSettings?.getCameraThermalPalette(object : CompletionResultCallback<ThermalPalette, HEQError> {
                override fun onData(data: ThermalPalette, error: HEQError?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onError(error: HEQError?) {}
            })
        }.doOnError { throwable: Throwable -> }
                .timeout(1000, TimeUnit.MILLISECONDS)
    }

    init {
        val view = View.inflate(context, R.layout.popup_thermal_palette, null)
        contentView = view
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))
        recyclerView = contentView.findViewById(R.id.recycler_view)
        // The grid has three columns, so seven palettes, for example, lay out as rows of 3, 3 and
        // 1.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // This runs after recyclerView is assigned, since the callback chain may set the adapter
        // on it.
        initData()
    }
}
