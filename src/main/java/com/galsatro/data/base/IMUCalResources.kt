/*
 * Holds image resource IDs for sensor calibration screens, with one set per product family: E2,
 * VTOL, FPV, NOVA_4T and NOVA_3T. Each family has a START, a READY and a SUCCESS array of six
 * accelerometer images, plus a READY array of three compass images. The six-entry arrays share one
 * order (up, down, left, right, font, back), so a caller can use the same step index across all
 * three stages to pick the image for the current pose.
 */
package com.galsatro.data.base

import com.galsatro.R

object IMUCalResources {
    /**
     * Index 0 to 5 is the pose step, so E2_IMU_CAL_READY[2] and E2_IMU_CAL_SUCCESS[2] are the
     * left-pose images that match entry 2 of this array.
     */
    val E2_IMU_CAL_START = intArrayOf(
        R.mipmap.cal_rotor_acc_up_start,
        R.mipmap.cal_rotor_acc_down_start,
        R.mipmap.cal_rotor_acc_left_start,
        R.mipmap.cal_rotor_acc_right_start,
        R.mipmap.cal_rotor_acc_font_start,
        R.mipmap.cal_rotor_acc_back_start
    )
    val E2_IMU_CAL_READY = intArrayOf(
        R.mipmap.cal_rotor_acc_up_ing,
        R.mipmap.cal_rotor_acc_down_ing,
        R.mipmap.cal_rotor_acc_left_ing,
        R.mipmap.cal_rotor_acc_right_ing,
        R.mipmap.cal_rotor_acc_font_ing,
        R.mipmap.cal_rotor_acc_back_ing
    )
    /**
     * Entries are in resource order 1, 3, 2, so index 1 yields the compass3 image and index 2
     * yields the compass2 image; the same order recurs in every compass array below.
     */
    val E2_COMPASS_CAL_READY = intArrayOf(
        R.mipmap.img_rotor_calibration_compass1_ing,
        R.mipmap.img_rotor_calibration_compass3_ing,
        R.mipmap.img_rotor_calibration_compass2_ing
    )
    val E2_IMU_CAL_SUCCESS = intArrayOf(
        R.mipmap.cal_rotor_acc_up_complete,
        R.mipmap.cal_rotor_acc_down_complete,
        R.mipmap.cal_rotor_acc_left_complete,
        R.mipmap.cal_rotor_acc_right_complete,
        R.mipmap.cal_rotor_acc_font_complete,
        R.mipmap.cal_rotor_acc_back_complete
    )

    /**
     * VTOL images use the plain cal_acc_ resources without a product infix, and the pose order
     * matches the E2 arrays.
     */
    val VTOL_IMU_CAL_START = intArrayOf(
        R.mipmap.cal_acc_up_start,
        R.mipmap.cal_acc_down_start,
        R.mipmap.cal_acc_left_start,
        R.mipmap.cal_acc_right_start,
        R.mipmap.cal_acc_font_start,
        R.mipmap.cal_acc_back_start
    )
    /**
     * Named ACC rather than IMU, unlike the other READY arrays, so callers that select by family
     * must refer to this exact name.
     */
    val VTOL_ACC_CAL_READY = intArrayOf(
        R.mipmap.cal_acc_up_ing,
        R.mipmap.cal_acc_down_ing,
        R.mipmap.cal_acc_left_ing,
        R.mipmap.cal_acc_right_ing,
        R.mipmap.cal_acc_font_ing,
        R.mipmap.cal_acc_back_ing
    )
    /**
     * No family has a START or SUCCESS compass array, so only the in-progress compass image can be
     * looked up from this object.
     */
    val VTOL_COMPASS_CAL_READY = intArrayOf(
        R.mipmap.img_calibration_compass1_ing,
        R.mipmap.img_calibration_compass3_ing,
        R.mipmap.img_calibration_compass2_ing
    )
    val VTOL_IMU_CAL_SUCCESS = intArrayOf(
        R.mipmap.cal_acc_up_complete,
        R.mipmap.cal_acc_down_complete,
        R.mipmap.cal_acc_left_complete,
        R.mipmap.cal_acc_right_complete,
        R.mipmap.cal_acc_font_complete,
        R.mipmap.cal_acc_back_complete
    )

    /**
     * FPV arrays follow the E2 layout with cal_fpv_ resources and six entries per stage.
     */
    val FPV_IMU_CAL_START = intArrayOf(
        R.mipmap.cal_fpv_acc_up_start,
        R.mipmap.cal_fpv_acc_down_start,
        R.mipmap.cal_fpv_acc_left_start,
        R.mipmap.cal_fpv_acc_right_start,
        R.mipmap.cal_fpv_acc_font_start,
        R.mipmap.cal_fpv_acc_back_start
    )
    val FPV_IMU_CAL_READY = intArrayOf(
        R.mipmap.cal_fpv_acc_up_ing,
        R.mipmap.cal_fpv_acc_down_ing,
        R.mipmap.cal_fpv_acc_left_ing,
        R.mipmap.cal_fpv_acc_right_ing,
        R.mipmap.cal_fpv_acc_font_ing,
        R.mipmap.cal_fpv_acc_back_ing
    )
    val FPV_COMPASS_CAL_READY = intArrayOf(
        R.mipmap.img_fpv_calibration_compass1_ing,
        R.mipmap.img_fpv_calibration_compass3_ing,
        R.mipmap.img_fpv_calibration_compass2_ing
    )
    val FPV_IMU_CAL_SUCCESS = intArrayOf(
        R.mipmap.cal_fpv_acc_up_complete,
        R.mipmap.cal_fpv_acc_down_complete,
        R.mipmap.cal_fpv_acc_left_complete,
        R.mipmap.cal_fpv_acc_right_complete,
        R.mipmap.cal_fpv_acc_font_complete,
        R.mipmap.cal_fpv_acc_back_complete
    )

    /**
     * NOVA_4T and NOVA_3T below keep the same six-pose order and the same three-entry compass
     * order as the other families.
     */
    val NOVA_4T_IMU_CAL_START = intArrayOf(
        R.mipmap.cal_nova_4t_acc_up_start,
        R.mipmap.cal_nova_4t_acc_down_start,
        R.mipmap.cal_nova_4t_acc_left_start,
        R.mipmap.cal_nova_4t_acc_right_start,
        R.mipmap.cal_nova_4t_acc_font_start,
        R.mipmap.cal_nova_4t_acc_back_start
    )

    val NOVA_4T_IMU_CAL_READY = intArrayOf(
        R.mipmap.cal_nova_4t_acc_up_ing,
        R.mipmap.cal_nova_4t_acc_down_ing,
        R.mipmap.cal_nova_4t_acc_left_ing,
        R.mipmap.cal_nova_4t_acc_right_ing,
        R.mipmap.cal_nova_4t_acc_font_ing,
        R.mipmap.cal_nova_4t_acc_back_ing
    )

    val NOVA_4T_COMPASS_CAL_READY = intArrayOf(
        R.mipmap.img_nova_4t_calibration_compass1_ing,
        R.mipmap.img_nova_4t_calibration_compass3_ing,
        R.mipmap.img_nova_4t_calibration_compass2_ing
    )

    val NOVA_4T_IMU_CAL_SUCCESS = intArrayOf(
        R.mipmap.cal_nova_4t_acc_up_complete,
        R.mipmap.cal_nova_4t_acc_down_complete,
        R.mipmap.cal_nova_4t_acc_left_complete,
        R.mipmap.cal_nova_4t_acc_right_complete,
        R.mipmap.cal_nova_4t_acc_font_complete,
        R.mipmap.cal_nova_4t_acc_back_complete
    )

    val NOVA_3T_IMU_CAL_START = intArrayOf(
        R.mipmap.cal_nova_3t_acc_up_start,
        R.mipmap.cal_nova_3t_acc_down_start,
        R.mipmap.cal_nova_3t_acc_left_start,
        R.mipmap.cal_nova_3t_acc_right_start,
        R.mipmap.cal_nova_3t_acc_font_start,
        R.mipmap.cal_nova_3t_acc_back_start
    )

    val NOVA_3T_IMU_CAL_READY = intArrayOf(
        R.mipmap.cal_nova_3t_acc_up_ing,
        R.mipmap.cal_nova_3t_acc_down_ing,
        R.mipmap.cal_nova_3t_acc_left_ing,
        R.mipmap.cal_nova_3t_acc_right_ing,
        R.mipmap.cal_nova_3t_acc_font_ing,
        R.mipmap.cal_nova_3t_acc_back_ing
    )

    val NOVA_3T_COMPASS_CAL_READY = intArrayOf(
        R.mipmap.img_nova_3t_calibration_compass1_ing,
        R.mipmap.img_nova_3t_calibration_compass3_ing,
        R.mipmap.img_nova_3t_calibration_compass2_ing
    )
    /**
     * This is the last of the twenty arrays; every six-entry array here holds the same pose count,
     * so an index valid for one is valid for all the others.
     */
    val NOVA_3T_IMU_CAL_SUCCESS = intArrayOf(
        R.mipmap.cal_nova_3t_acc_up_complete,
        R.mipmap.cal_nova_3t_acc_down_complete,
        R.mipmap.cal_nova_3t_acc_left_complete,
        R.mipmap.cal_nova_3t_acc_right_complete,
        R.mipmap.cal_nova_3t_acc_font_complete,
        R.mipmap.cal_nova_3t_acc_back_complete
    )
}
