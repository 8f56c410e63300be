/*
 * Shows a popup form for custom camera parameters and, on Save, validates and parses the entries
 * into private fields. The init block inflates the layout, then binds the views, then wires the
 * button. That order is needed because the views are looked up in contentView, and the click
 * listener needs the lateinit button already assigned. saveParam checks the fields in a fixed
 * order and stops at the first empty or non-numeric entry, keeping any values parsed before it.
 */
package com.galsatro.mission.popups

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow

import com.galsatro.mission.R

class CustomCameraParamsPopup(context: Context) : PopupWindow(context) {
    private lateinit var saveParamButton: Button
    private lateinit var cameraNameEditText: EditText
    private lateinit var focalEditText: EditText
    private lateinit var frameWidthEditText: EditText
    private lateinit var frameHeightEditText: EditText
    private lateinit var pixelWidthEditText: EditText
    private lateinit var pixelHeightEditText: EditText
    /**
     * These fields hold the last values parsed by saveParam. They start at 0.0 and keep their
     * previous value whenever a parse for them is skipped or fails.
     */
    private var focal: Double = 0.0
    private var frameWidth: Double = 0.0
    private var frameHeight: Double = 0.0
    private var pixelWidth: Double = 0.0
    private var pixelHeight: Double = 0.0
    init {
        this.contentView = View.inflate(context, R.layout.popup_camera_param_settings, null)
        initUI()
        initEvent()
        this.isOutsideTouchable = false
    }

    private fun initUI(){
        saveParamButton = contentView.findViewById(R.id.save)
        cameraNameEditText = contentView.findViewById(R.id.camera_name)
        focalEditText = contentView.findViewById(R.id.focal)
        frameWidthEditText = contentView.findViewById(R.id.frame_width)
        frameHeightEditText = contentView.findViewById(R.id.frame_height)
        pixelWidthEditText = contentView.findViewById(R.id.pixel_width)
        pixelHeightEditText = contentView.findViewById(R.id.pixel_height)
    }

    private fun initEvent(){
        saveParamButton.setOnClickListener {
            saveParam()
        }
    }

    private fun saveParam(){
        val cameraName = cameraNameEditText.text.toString()
        // The camera name is only checked for being non-empty.
        if(cameraName.isEmpty()) return
        val focalText = focalEditText.text.toString()
        if(focalText.isEmpty()) return
        try {
            focal = focalText.toDouble()
        }catch (e: Exception){
            e.printStackTrace()
            return
        }
        val frameWidthText = frameWidthEditText.text.toString()
        if(frameWidthText.isEmpty()) return
        try {
            frameWidth = frameWidthText.toDouble()
        }catch (e: Exception){
            e.printStackTrace()
            return
        }
        val frameHeightText = frameHeightEditText.text.toString()
        if(frameHeightText.isEmpty()) return
        try {
            frameHeight = frameHeightText.toDouble()
        }catch (e: Exception){
            e.printStackTrace()
            return
        }
        val pixelWidthText = pixelWidthEditText.text.toString()
        if(pixelWidthText.isEmpty()) return
        try {
            pixelWidth = pixelWidthText.toDouble()
        }catch (e: Exception){
            e.printStackTrace()
            return
        }
        val pixelHeightText = pixelHeightEditText.text.toString()
        if(pixelHeightText.isEmpty()) return
        try {
            pixelHeight = pixelHeightText.toDouble()
        }catch (e: Exception){
            e.printStackTrace()
            return
        }
    }


}
