/*
 * Builds a back-and-forth flight path that covers a corridor of a given width around a polyline.
 * getPolygon offsets each vertex to the left and right edges, mitred at bends, and adds turn
 * points beyond both ends of the left edge when turnDistance is not 0. getLines uses that left
 * path as the first pass and adds passes shifted right by multiples of space. Bearings come from
 * calcDeg, and calcLocation turns metre offsets into degrees.
 */
package com.galsatro.mission

import com.galsatro.drone.commom.LocationCoordinate2D
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

object CorridorUtil {
    /**
     * Returns an empty list for fewer than two points. The first pass is followed by (width /
     * space) truncated further passes. For example, width 30 and space 10 give passes 0, 10, 20
     * and 30 metres right of the left edge.
     */
    fun getLines(
        line: List<LocationCoordinate2D>,
        width: Double,
        space: Double,
        turnDistance: Double = 25.0
    ): MutableList<LocationCoordinate2D> {
        if (line.size < 2) return ArrayList()
        val result = arrayListOf<LocationCoordinate2D>()
        val polygon = getPolygon(line, width, turnDistance)

        //先加入折返的扩展点，形成第一条航线
        result.addAll(polygon.turnPolygon)

        //然后根据边界点，向内部延劲航线，并且依次加入结果集中
        val needRemoveTurnPoint = turnDistance != 0.0
        val allLine = arrayListOf<LocationCoordinate2D>()
        allLine.addAll(result)
        (width / space).toInt().let { lineCount ->
            for (lineIndex in 0 until lineCount) {
                //内缩上一次的航线
                val nextLine = arrayListOf<LocationCoordinate2D>()
                // Every pass is offset from the unchanged first pass, not from the previous one,
                // by space times (lineIndex + 1).
                for ((index, temp) in result.withIndex()) {
                    // The first one or two points, two when turn points exist, use the
                    // perpendicular to their neighbour. Their bevel angle is 0, and the middle
                    // formula would divide by sin 0.
                    if (index < (if (needRemoveTurnPoint) 1 else 0) + 1) {
                        //第一个
                        nextLine.add(
                            calcLocation(
                                temp,
                                getRadian((calcDeg(temp, result[index + 1]) + 90) % 360),
                                space * (lineIndex + 1)
                            )
                        )
                    } else if (index < result.size - 1 - (if (needRemoveTurnPoint) 1 else 0)) {
                        //中间按照夹角计算
                        val length =
                            (space * (lineIndex + 1)) / sin(getRadian(polygon.bevelAngles[index]))
                        // Dividing by the sine of the half angle keeps the full spacing from both
                        // legs. For example, a half angle of 45 with space 10 moves the point
                        // about 14.1 m along the bisector.
                        nextLine.add(calcLocation(temp, getRadian(polygon.angles[index]), length))
                    } else {
                        //最后面一个
                        nextLine.add(
                            calcLocation(
                                temp,
                                getRadian((calcDeg(temp, result[index - 1]) + 90) % 360),
                                -space * (lineIndex + 1)
                            )
                        )
                    }
                }
                // lineIndex 0 is reversed, so the first offset pass runs back from the far end,
                // and pass directions alternate from there.
                if (lineIndex % 2 == 1) {
                    //奇数站左，映射不同航点
                    allLine.addAll(nextLine)
                } else {
                    //偶数站右，将航点倒叙
                    allLine.addAll(nextLine.reversed())
                }
            }
        }
        return allLine
    }

    /**
     * Returns an empty Line for fewer than two points. angles and bevelAngles get one entry for
     * each turnPolygon point, in the same order, with 0.0 for end and turn points. getLines
     * indexes them by that position.
     */
    fun getPolygon(
        line: List<LocationCoordinate2D>,
        width: Double,
        turnDistance: Double,
    ): Line {
        val result = Line()
        if (line.size < 2) return result
        val left = arrayListOf<LocationCoordinate2D>()
        val right = arrayListOf<LocationCoordinate2D>()
        val turnPolygon = arrayListOf<LocationCoordinate2D>()
        var polygon = arrayListOf<List<LocationCoordinate2D>>()
        line.forEachIndexed { index, temp ->
            if (index == 0) {
                //第一个点，根据夹角算出左右两个点
                val b = (calcDeg(temp, line[index + 1]) + 90) % 360
                // A negative offset along the heading plus 90 degrees puts leftPoint to the left
                // of travel. The turn point below sits turnDistance behind it, before the start.
                var leftPoint = calcLocation(temp, getRadian(b), -width / 2)
                val rightPoint = calcLocation(temp, getRadian(b), width / 2)
                //如果折返距离为0，就只用记录左右点
                //不为0，就多计算一次点，并且加进左边
                if (turnDistance != 0.0) {
                    //直接计算一个旋转点
                    val leftPoint2 =
                        calcLocation(leftPoint, getRadian(calcDeg(temp, line[index + 1])), -turnDistance)
                    turnPolygon.add(leftPoint2)
                    result.angles.add(0.0)
                    result.bevelAngles.add(0.0)
                }
                turnPolygon.add(leftPoint)
                left.add(leftPoint)
                right.add(rightPoint)
                result.angles.add(0.0)
                result.bevelAngles.add(0.0)
            } else if (index == line.size - 1) {
                //最后一个点，根据夹角算出左右两个点
                val b = (calcDeg(temp, line[index - 1]) + 90) % 360
                // Here the perpendicular comes from the reversed heading, so the offset signs flip
                // to keep left on the same side. The turn point extends past the end.
                var leftPoint = calcLocation(temp, getRadian(b), width / 2)
                val rightPoint = calcLocation(temp, getRadian(b), -width / 2)
                //如果折返距离为0，就只用记录左右点
                //不为0，就多计算一次点，并且加进左边
                turnPolygon.add(leftPoint)
                if (turnDistance != 0.0) {
                    //直接计算一个旋转点
                    val leftPoint2 =
                        calcLocation(leftPoint, getRadian(calcDeg(temp, line[index - 1])), -turnDistance)
                    turnPolygon.add(leftPoint2)
                    result.angles.add(0.0)
                    result.bevelAngles.add(0.0)
                }
                left.add(leftPoint)
                right.add(rightPoint)
                result.angles.add(0.0)
                result.bevelAngles.add(0.0)
            } else {
                //中间点，算出夹角，根据夹角算边点
                val q1 = calcDeg(line[index - 1], temp)
                val q2 = calcDeg(temp, line[index + 1])
                // r is half the angle between the two legs, and b = q + r is the bisector bearing.
                // East then north (q1 90, q2 0) gives r 45, b 135 and d of about 0.707 × width,
                // with the left point north-west. A straight leg gives r 90 and d = width / 2.
                val q = max(q1, q2)
                //计算夹角差
                val r = (180 - abs(q2 - q1)) / 2
                //边点到中心点的距离
                val d = (width / 2) / sin(getRadian(r))
                //本点最终角度
                val b = q + r
                result.angles.add(b)
                result.bevelAngles.add(r)
                val leftPoint = calcLocation(temp, getRadian(b), -d)
                val rightPoint = calcLocation(temp, getRadian(b), d)
                turnPolygon.add(leftPoint)
                left.add(leftPoint)
                right.add(rightPoint)
            }
        }
        polygon.add(left)
        polygon.add(right)
        result.turnPolygon = turnPolygon
        result.polygon = polygon;
        return result
    }

    class Line {
        //polygon[i] // i = 0 代表左侧，i = 1 代表右侧
        var polygon: MutableList<List<LocationCoordinate2D>> = ArrayList()
        var turnPolygon: MutableList<LocationCoordinate2D> = ArrayList() //折返用四边形点
        var angles: MutableList<Double> = ArrayList()
        var bevelAngles: MutableList<Double> = ArrayList()
    }

    /**
     * degree is a bearing in radians, measured clockwise from north. distance is in metres, and a
     * negative value moves the other way. The method uses a flat approximation: one degree of
     * latitude is 2πR/360, about 111319 m, and a degree of longitude shrinks with cos(latitude).
     */
    private fun calcLocation(
        location: LocationCoordinate2D,
        degree: Double,
        distance: Double
    ): LocationCoordinate2D {
        //把距离分解到东北轴的距离
        val eastDistance = distance * sin(degree)
        val northDistance = distance * cos(degree)
        val rLongitude = location.longitude
        val rAltitude = eastDistance
        val rEarthRadius = 6378137.0
        val rAtL0 = cos(location.latitude * Math.PI / 180) * rEarthRadius * 2 * Math.PI / 360
        val rLat = location.latitude
        val rAtLat = 2 * rEarthRadius * Math.PI / 360
        return LocationCoordinate2D(
            rLat + (northDistance / rAtLat),
            rLongitude + (rAltitude / rAtL0)
        )
    }

    /**
     * Gives the initial great-circle bearing from loc1 to loc2 in degrees. Adding 360 before the
     * modulo maps negative atan2 results into [0, 360).
     */
    private fun calcDeg(loc1: LocationCoordinate2D, loc2: LocationCoordinate2D): Double {
        val lat1 = getRadian(loc1.latitude)
        val lon1 = getRadian(loc1.longitude)
        val lat2 = getRadian(loc2.latitude)
        val lon2 = getRadian(loc2.longitude)

        val y = sin(lon2 - lon1) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lon2 - lon1)

        val bearing = atan2(y, x)
        return (bearing * 180 / Math.PI + 360) % 360
    }

    private fun getRadian(degree : Double): Double {
        return Math.PI * degree / 180
    }

}
