/*
 * Picks drawable resource IDs for the calibration screens according to the drone model that the
 * SDK manager reports. The model is read once, when an instance is built. Every getter then
 * switches on that stored value to choose a model-specific array from IMUCalResources or
 * AirSpeedCalResources, and returns one fixed index of it. The IMU getters cover six positions and
 * the compass getters three, across start, ready and success stages. The airspeed getters return
 * the same VTOL entries whatever the model is.
 */
package com.galsatro.ui.models

import com.galsatro.data.base.AirSpeedCalResources
import com.galsatro.data.base.IMUCalResources
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model

/**
 * Holds no state besides the cached model, so each getter is a plain lookup that gives the same
 * answer on every call. Showing images for a different model needs a new instance.
 */
class CalibrationResourcesModel {
    /**
     * Read once, when the instance is built. If the manager's model changes later, this instance
     * keeps returning images for the old one.
     */
    private val model = HEQSDKManager.getInstance().model

    /**
     * All IMU stage arrays share one index layout: 0 up, 1 down, 2 left, 3 right, 4 front, 5 back.
     * E1, E2 and ROTOR_SERIES share the E2 arrays, and any model not listed falls through to the
     * VTOL arrays. For example, with model NOVA_3T this returns NOVA_3T_IMU_CAL_START[0].
     */
    val iMUUpStartDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_START[0]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_START[0]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_START[0]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_START[0]
            else->IMUCalResources.VTOL_IMU_CAL_START[0]
        }
    }

    /**
     * Same model switch as the up getter, read at index 1. E1 therefore yields
     * E2_IMU_CAL_START[1].
     */
    val iMUDownStartDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_START[1]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_START[1]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_START[1]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_START[1]
            else->IMUCalResources.VTOL_IMU_CAL_START[1]
        }
    }

    val iMULeftStartDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_START[2]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_START[2]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_START[2]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_START[2]
            else->IMUCalResources.VTOL_IMU_CAL_START[2]
        }
    }

    val iMURightStartDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_START[3]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_START[3]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_START[3]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_START[3]
            else->IMUCalResources.VTOL_IMU_CAL_START[3]
        }
    }

    /**
     * Index 4 in the IMU layout. With the back getter below reading index 5, each start array
     * reached here must hold at least six entries.
     */
    val iMUFrontStartDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_START[4]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_START[4]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_START[4]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_START[4]
            else->IMUCalResources.VTOL_IMU_CAL_START[4]
        }
    }

    val iMUBackStartDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_START[5]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_START[5]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_START[5]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_START[5]
            else->IMUCalResources.VTOL_IMU_CAL_START[5]
        }
    }

    /**
     * The ready stage keeps the same six-position order, but its fallback for unlisted models is
     * VTOL_ACC_CAL_READY rather than a VTOL_IMU array. Changing that array's order therefore
     * changes the default branch of all six ready getters.
     */
    val iMUUpReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_READY[0]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_READY[0]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_READY[0]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_READY[0]
            else->IMUCalResources.VTOL_ACC_CAL_READY[0]
        }
    }

    val iMUDownReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_READY[1]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_READY[1]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_READY[1]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_READY[1]
            else->IMUCalResources.VTOL_ACC_CAL_READY[1]
        }
    }

    val iMULeftReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_READY[2]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_READY[2]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_READY[2]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_READY[2]
            else->IMUCalResources.VTOL_ACC_CAL_READY[2]
        }
    }

    /**
     * Index 3 marks the right position. A ROTOR_SERIES model here reads E2_IMU_CAL_READY[3].
     */
    val iMURightReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_READY[3]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_READY[3]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_READY[3]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_READY[3]
            else->IMUCalResources.VTOL_ACC_CAL_READY[3]
        }
    }

    val iMUFrontReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_READY[4]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_READY[4]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_READY[4]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_READY[4]
            else->IMUCalResources.VTOL_ACC_CAL_READY[4]
        }
    }

    val iMUBackReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_READY[5]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_READY[5]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_READY[5]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_READY[5]
            else->IMUCalResources.VTOL_ACC_CAL_READY[5]
        }
    }

    /**
     * Compass ready images use their own three-slot layout: 0 down, 1 left, 2 front. So down is
     * index 0 here, while the IMU down images sit at index 1.
     */
    val compassDownReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_COMPASS_CAL_READY[0]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_COMPASS_CAL_READY[0]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_COMPASS_CAL_READY[0]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_COMPASS_CAL_READY[0]
            else->IMUCalResources.VTOL_COMPASS_CAL_READY[0]
        }
    }

    val compassLeftReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_COMPASS_CAL_READY[1]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_COMPASS_CAL_READY[1]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_COMPASS_CAL_READY[1]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_COMPASS_CAL_READY[1]
            else->IMUCalResources.VTOL_COMPASS_CAL_READY[1]
        }
    }

    /**
     * Index 2 is the highest compass index, so each of the five compass ready arrays needs at
     * least three entries.
     */
    val compassFrontReadyDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_COMPASS_CAL_READY[2]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_COMPASS_CAL_READY[2]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_COMPASS_CAL_READY[2]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_COMPASS_CAL_READY[2]
            else->IMUCalResources.VTOL_COMPASS_CAL_READY[2]
        }
    }

    /**
     * Success images return to the IMU six-position layout. With an FPV model this getter yields
     * FPV_IMU_CAL_SUCCESS[0].
     */
    val iMUUpSuccessDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_SUCCESS[0]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_SUCCESS[0]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_SUCCESS[0]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_SUCCESS[0]
            else->IMUCalResources.VTOL_IMU_CAL_SUCCESS[0]
        }
    }

    val iMUDownSuccessDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_SUCCESS[1]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_SUCCESS[1]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_SUCCESS[1]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_SUCCESS[1]
            else->IMUCalResources.VTOL_IMU_CAL_SUCCESS[1]
        }
    }

    val iMULeftSuccessDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_SUCCESS[2]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_SUCCESS[2]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_SUCCESS[2]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_SUCCESS[2]
            else->IMUCalResources.VTOL_IMU_CAL_SUCCESS[2]
        }
    }

    val iMURightSuccessDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_SUCCESS[3]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_SUCCESS[3]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_SUCCESS[3]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_SUCCESS[3]
            else->IMUCalResources.VTOL_IMU_CAL_SUCCESS[3]
        }
    }

    val iMUFrontSuccessDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_SUCCESS[4]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_SUCCESS[4]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_SUCCESS[4]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_SUCCESS[4]
            else->IMUCalResources.VTOL_IMU_CAL_SUCCESS[4]
            }
    }

    /**
     * This is the highest index read from the success arrays, so each of the five success arrays
     * must hold six entries.
     */
    val iMUBackSuccessDrawable: Int get() {
        return when(model){
            Model.FPV->IMUCalResources.FPV_IMU_CAL_SUCCESS[5]
            Model.E1,Model.E2,Model.ROTOR_SERIES->IMUCalResources.E2_IMU_CAL_SUCCESS[5]
            Model.NOVA_4T->IMUCalResources.NOVA_4T_IMU_CAL_SUCCESS[5]
            Model.NOVA_3T->IMUCalResources.NOVA_3T_IMU_CAL_SUCCESS[5]
            else->IMUCalResources.VTOL_IMU_CAL_SUCCESS[5]
        }
    }

    /**
     * The airspeed getters read only the VTOL arrays. The FPV branch and the else branch return
     * the same element, so the result is identical for every model. Index 0 is the press step
     * across start, ready and success.
     */
    fun getASPressStartDrawable(): Int{
        return when(model){
            Model.FPV->AirSpeedCalResources.VTOL_AS_CAL_START[0]
            else->AirSpeedCalResources.VTOL_AS_CAL_START[0]
        }
    }

    fun getASPressReadyDrawable(): Int{
        return when(model){
            Model.FPV->AirSpeedCalResources.VTOL_AS_CAL_READY[0]
            else->AirSpeedCalResources.VTOL_AS_CAL_READY[0]
        }
    }

    /**
     * Final image of the press step. It pairs with getASPressStartDrawable and
     * getASPressReadyDrawable through the shared index 0.
     */
    fun getASPressSuccessDrawable(): Int{
        return when(model){
            Model.FPV->AirSpeedCalResources.VTOL_AS_CAL_SUCCESS[0]
            else->AirSpeedCalResources.VTOL_AS_CAL_SUCCESS[0]
        }
    }

    /**
     * Index 1 is the puff step in all three airspeed arrays. VTOL_AS_CAL_START, VTOL_AS_CAL_READY
     * and VTOL_AS_CAL_SUCCESS therefore each need at least two entries.
     */
    fun getASPuffStartDrawable(): Int{
        return when(model){
            Model.FPV->AirSpeedCalResources.VTOL_AS_CAL_START[1]
            else->AirSpeedCalResources.VTOL_AS_CAL_START[1]
        }
    }

    fun getASPuffReadyDrawable(): Int{
        return when(model){
            Model.FPV->AirSpeedCalResources.VTOL_AS_CAL_READY[1]
            else->AirSpeedCalResources.VTOL_AS_CAL_READY[1]
        }
    }

    /**
     * Last stage of the puff step. It matches getASPressSuccessDrawable except that it reads index
     * 1 instead of 0.
     */
    fun getASPuffSuccessDrawable(): Int{
        return when(model){
            Model.FPV->AirSpeedCalResources.VTOL_AS_CAL_SUCCESS[1]
            else->AirSpeedCalResources.VTOL_AS_CAL_SUCCESS[1]
        }
    }
}
