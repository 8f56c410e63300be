package com.galsatro.drone.camera.bean

import android.graphics.RectF

import com.galsatro.drone.camera.enums.TargetType

/**
 * 目标
 *
 * @property number 目标编号
 * @property targetType 目标类型
 * @property rectF 目标包围框
 */
class TrackTarget {

    var number: Int = 0

    var targetType: TargetType = TargetType.UNKNOWN

    /**
     * Starts as an empty RectF with all edges at zero until a box is assigned.
     */
    var rectF : RectF = RectF()
}
