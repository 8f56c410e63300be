/*
 * Plans aerial survey flights: it turns camera settings and flying height into line spacing,
 * overlap ratios and ground resolution, and builds a back-and-forth route over a polygon. To build
 * the route, drawFlyLines takes the polygon's bounding box, rotates the polygon by the negative
 * route angle, cuts it with evenly spaced latitude lines, orders each line's endpoints in
 * alternating directions, and rotates the result back. All geometry treats longitude and latitude
 * degrees as plane coordinates. The camera fields are mutable state, shared by every caller that
 * goes through getInstance.
 */
package cn.nordaza.mission_map.utils

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import java.util.Collections
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 测绘管理类
 */
class SurveyManager {
    /**
     * Sensor size in millimetres along the side direction; it feeds side spacing and calcGSD.
     */
    var frameWidth: Double = 23.5 //航测相机感光元件宽度（单位mm）
    var frameHeight: Double = 15.6 //航测相机感光元件长度（单位mm）
    var pixelWidth: Int = 1920 //航测照片宽度（单位像素）
    var pixelHeight: Int = 1080	//航测照片长度（单位像素）
    /**
     * A focal length of 0.0 is replaced by 25.0 in the overlap helpers only.
     */
    var focal: Double = 25.0 //航测相机焦距(单位mm)
    /**
     * Earth radius in metres, so calculateLineDistance returns metres.
     */
    private val EARTH_RADIUS = 6378137.0

    //计算旁向重叠
    fun calcSideOverlapDistance(height: Double, ratio: Double): Double {
        return calcNonOverlapDistance(height, frameWidth, ratio)
    }

    //计算航向重叠
    fun calcFrontOverlapDistance(height: Double, ratio: Double): Double {
        return calcNonOverlapDistance(height, frameHeight, ratio)
    }

    //计算航向旁向的不重叠区域的最短距离
    fun calcNonOverlapDistance(height: Double, frame: Double, ratio: Double): Double {
        // Ground footprint in metres is frame*height/focal, and the result is the part of it not
        // shared with the next image, for example 23.5 mm, 100 m and 25 mm give w = 94 m, and a
        // ratio of 0.7 leaves 28.2 m.
        val w = frame / 1000 * height / ((if (focal == 0.0) 25.0 else focal) / 1000)
        return w - ratio * w
    }

    //根据不重叠区域的航线径向距离计算出重叠率
    fun calcRatio(height: Double, frame: Double, distance: Double): Double {
        val w = frame / 1000 * height / ((if (focal == 0.0) 25.0 else focal) / 1000)
        // Inverse of calcNonOverlapDistance: with w = 94 m, a distance of 28.2 m gives
        // (94-28.2)/94 = 0.7.
        return (w - distance) / w
    }

    //计算航测影像地面像素分辨率 GSD=h*w/f/p
    fun calcGSD(height: Double): Double {
        // The two divisions by 10 cancel, so this is height*1000*frameWidth/focal/pixelWidth, for
        // example 100*1000*23.5/25/1920 ≈ 48.96 per pixel.
        return height * 1000 * (frameWidth/10) / (focal/10) / pixelWidth
    }

    //计算两个地理坐标点之间的距离
    fun calculateLineDistance(latLng1: HEQLatLng, latLng2: HEQLatLng): Double {
        val radLat1 = getRadian(latLng1.latitude)
        val radLat2 = getRadian(latLng2.latitude)
        val a = radLat1 - radLat2
        val b = getRadian(latLng1.longitude) - getRadian(latLng2.longitude)
        // Haversine central angle in radians, scaled to metres on the next line.
        var s = 2 * asin(sqrt(Math.pow(sin(a / 2), 2.0) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(sin(b / 2), 2.0)))
        s *= EARTH_RADIUS
        return s
    }

    //绘制航线
    fun drawFlyLines(
        cornerLatLngList: List<HEQLatLng>,
        lineInterval: Double, //航线间隔(米)
        routeAngle: Int, //航线角度
        turnDistance: Double, //转弯距离
    ): List<HEQLatLng> {
        // Gives [centre, NW, NE, SE, SW]; an empty corner list gives an empty list, and indexing
        // [0] then throws.
        val mRBoundsEWSNLatLng: List<HEQLatLng> = createPolygonBounds(cornerLatLngList) //最小矩形
        val mRPolygonsLatLng: List<HEQLatLng> =
            createRotatePolygon(cornerLatLngList, mRBoundsEWSNLatLng[0], -routeAngle) //旋转后的区域
        val mRBoundsLatLng: List<HEQLatLng> = createPolygonBounds(mRPolygonsLatLng) //最小矩形2

        // 计算行数（纬度变化) ，lines[0]:航线数量 lines[1]:航线纬度间隔
        val lines: Array<Double?> = createLats(mRBoundsLatLng, lineInterval)

        var rx: HEQLatLng? //线段剪裁得到的交点
        var ry: HEQLatLng? //线段剪裁得到的交点
        val startLatLng: MutableList<HEQLatLng> = ArrayList() //航线端点
        val endLatLng: MutableList<HEQLatLng> = ArrayList() //含转弯补偿的航线端点
        // A fractional count rounds up, so 9.5 lines produce 10 scan lines.
        val count: Int = (Math.ceil(lines[0]!!)).toInt()
        for (i in 1..count) {
            val line: MutableList<HEQLatLng> = ArrayList() //交点
            for (j in mRPolygonsLatLng.indices) { //求扫描线与多边形各边的交点
                var j1: Int = j + 1
                // The last vertex pairs with vertex 0, closing the polygon.
                j1 = wrapIndex(j1, mRPolygonsLatLng.size) //计算闭合点索引

                //线段剪裁
                rx = createInlinePoint(
                    mRPolygonsLatLng[j],
                    mRPolygonsLatLng[j1],
                    mRBoundsLatLng[1].latitude + lines[1]!! / 3 * 2 - lines[1]!! * i
                )
                if (rx != null) {
                    line.add(rx)
                }
            }

                // Only the first two crossings are used; a line with fewer than two, or with two
                // identical points, adds no segment.
                if (line.size >= 2) {
                    if (line[0] == line[1]) {
                        continue
                    }
                } else {
                    continue
                }


                // Odd lines are stored east to west and even lines west to east, giving a
                // back-and-forth path.
                if (i % 2 ==0) {
                    rx = HEQLatLng(
                        line[0].latitude,
                        min(line[0].longitude, line[1].longitude
                        ))
                    ry = HEQLatLng(
                        line[0].latitude,
                        max(line[0].longitude, line[1].longitude
                        ))
                    startLatLng.add(rx)
                    startLatLng.add(ry)

                    //补偿
                    ry = HEQLatLng(
                        line[0].latitude,
                        ry.longitude + 0.00001 * turnDistance
                    )
                    // The extended copies push each end outward by 0.00001*turnDistance degrees of
                    // longitude, for example 0.0001 for a turnDistance of 10.
                    rx = HEQLatLng(
                        line[0].latitude,
                        rx.longitude - 0.00001 * turnDistance
                    )
                    endLatLng.add(rx)
                    endLatLng.add(ry)
                } else {
                    ry = HEQLatLng(
                        line[0].latitude,
                        max(line[0].longitude, line[1].longitude
                        ))
                    rx = HEQLatLng(
                        line[0].latitude,
                        min(line[0].longitude, line[1].longitude
                        ))
                    startLatLng.add(ry)
                    startLatLng.add(rx)

                    //补偿
                    ry = HEQLatLng(
                        line[0].latitude,
                        ry.longitude + 0.00001 * turnDistance
                    )
                    rx = HEQLatLng(
                        line[0].latitude,
                        rx.longitude - 0.00001 * turnDistance
                    )

                    endLatLng.add(ry)
                    endLatLng.add(rx)
                }
        }
        // Both endpoint lists are rotated back by the positive angle around the same centre,
        // returning them to the original orientation.
        val flyLatLng = createRotatePolygon(
            endLatLng,
            mRBoundsEWSNLatLng[0],
            routeAngle
        )
        val turnLatLng = createRotatePolygon(
            startLatLng,
            mRBoundsEWSNLatLng[0],
            routeAngle
        )

        // With zero compensation the extended points equal the exact ones, so no turn points are
        // inserted.
        if (turnDistance == 0.0) {
            return flyLatLng
        }

        //计算转弯路线坐标
        var i = 1
        var j = 0
        // Each pair is inserted inside its extended pair: [E0a,E0b] becomes [E0a,T0a,T0b,E0b], and
        // since each step adds two items, the next pair starts at index 4 and receives inserts at
        // 5 and 6.
        while (j < turnLatLng.size-1) {
            flyLatLng.add(i + j, turnLatLng[j])
            flyLatLng.add(i + j + 1, turnLatLng[j + 1])
            j += 2
            i += 2
        }
        return flyLatLng
    }

    //坐标列表沿中点旋转指定角度后的新的坐标列表
    fun createRotatePolygon(
        cornerLatLngList: List<HEQLatLng>,
        center: HEQLatLng,
        rotate: Int
    ): MutableList<HEQLatLng> {
        var coordinate: HEQLatLng
        val latLngList: MutableList<HEQLatLng> = ArrayList()
        for (latLng in cornerLatLngList) {
            // Longitude is passed as x and latitude as y; zero scale factors mean no scaling.
            coordinate = transform(
                latLng.longitude, latLng.latitude, center.longitude, center.latitude,
                rotate,
                0.0, 0.0
            )
            latLngList.add(coordinate)
        }
        return latLngList
    }

    //点旋转坐标
    fun transform(
        x: Double, y: Double, tx: Double, ty: Double,
        deg: Int, sx: Double, sy: Double
    ): HEQLatLng {
        // A scale of 0.0 is read as 1.0, so passing 0.0 leaves that axis unscaled.
        @Suppress("NAME_SHADOWING")
        val sx: Double = if (sx == 0.0) 1.0 else sx
        @Suppress("NAME_SHADOWING")
        val sy: Double = if (sy == 0.0) 1.0 else sy
        val xy = DoubleArray(2)
        val rotate: Double = deg * PI / 180
        // Standard 2D rotation about (tx, ty), counter-clockwise for positive deg, applied
        // directly to degree values.
        xy[0] = sx * ((x - tx) * cos(rotate) - (y - ty) * sin(rotate)) + tx
        xy[1] = sy * ((x - tx) * sin(rotate) + (y - ty) * cos(rotate)) + ty
        // HEQLatLng takes latitude first, so the y result goes first.
        return HEQLatLng(xy[1], xy[0])
    }

    //创建一个长方形 四角
    private fun createPolygonBounds(cornerLatLngList: List<HEQLatLng>): MutableList<HEQLatLng> {
        val readyLatLngList: MutableList<HEQLatLng> = ArrayList()
        //获取所有经纬度极值
        if (cornerLatLngList.isEmpty()) {
            return readyLatLngList
        }
        var latitude = 0.0 //计算中心点纬度
        var longitude = 0.0 //计算中心点经度
        val lats: MutableList<Double> = ArrayList()
        val lngs: MutableList<Double> = ArrayList()
        for (l in cornerLatLngList) {
            lats.add(l.latitude)
            lngs.add(l.longitude)
        }
        val rightLng: Double = Collections.max(lngs) //最大的经度
        val topLat: Double = Collections.max(lats) //最大的纬度
        val bottomLat: Double = Collections.min(lats) //最小的纬度
        val leftLng: Double = Collections.min(lngs) //最小的经度
        // The centre is the midpoint of the extremes, not the mean of the vertices.
        longitude = rightLng + leftLng
        latitude = (topLat + bottomLat) / 2
        longitude /= 2
        // Callers rely on this index order: 0 centre, 1 NW, 2 NE, 3 SE, 4 SW.
        readyLatLngList.add(HEQLatLng(latitude, longitude)) //中点0
        readyLatLngList.add(HEQLatLng(topLat, leftLng)) //西北顶点1
        readyLatLngList.add(HEQLatLng(topLat, rightLng)) //东北顶点2
        readyLatLngList.add(HEQLatLng(bottomLat, rightLng)) //东南顶点3
        readyLatLngList.add(HEQLatLng(bottomLat, leftLng)) //西南顶点4
        return readyLatLngList
    }

    //计算包含区域的最小矩形的航线数量及纬度间隔
    fun createLats(
        mRBoundsEWSNLatLng: List<HEQLatLng>,
        lineInterval: Double
    ): Array<Double?> {
        val lines: Array<Double?> = arrayOfNulls(2)
        // NW to SW is the north-south extent in metres.
        val hDistance = calculateLineDistance(mRBoundsEWSNLatLng[1], mRBoundsEWSNLatLng[4])
        val count = hDistance / lineInterval
        val lHeight = mRBoundsEWSNLatLng[1].latitude - mRBoundsEWSNLatLng[4].latitude
        lines[0]  = count //航线数量
        // For example, a 1000 m extent with a 100 m interval gives count 10, and the step is one
        // tenth of the latitude span; a zero extent gives count 0 and a NaN step, but then the
        // loop in drawFlyLines does not run.
        lines[1] = lHeight / count //航线间隔平分纬度距离
        return lines
    }

    //判断线段 latLng1~latLng2 是否与纬度扫描线 y 相交
    fun createInlinePoint(
        latLng1: HEQLatLng,
        latLng2: HEQLatLng,
        y: Double
    ): HEQLatLng? {
        var x = 0.0
        var polygonPoint: HEQLatLng? = null
        val d1: Double = latLng1.latitude - latLng2.latitude
        // A horizontal edge (equal latitudes) yields null, which also avoids dividing by zero.
        if ((d1 > 0) || (d1 < 0)) {
            x = ((y - latLng1.latitude) * (latLng1.longitude - latLng2.longitude) / d1
                    + latLng1.longitude)
            // The interpolated longitude is accepted when it lies within the edge's longitude
            // range, endpoints included.
            if (x > latLng1.longitude && x > latLng2.longitude
                || x < latLng1.longitude && x < latLng2.longitude
            ) {
            } else {
                polygonPoint = HEQLatLng(y, x)
            }
        }
        return polygonPoint
    }

    //计算飞行速度
    fun calcFlightSpeed(courseInterval: Double, timeInterval: Double): Double {
        // For example, 30 m between shots every 2 s gives 15; a zero interval gives 0.0 instead of
        // infinity.
        return if (timeInterval != 0.0) {
            courseInterval / timeInterval
        } else {
            0.0
        }
    }


    fun getRadian(degree: Double): Double {
        return degree * PI / 180.0
    }

    //将越界索引回绕到 [0, len) 范围内
    fun wrapIndex(i: Int, len: Int): Int {
        var i = i
        // Wraps only once, so inputs must lie in [-len, 2*len).
        if (i > len - 1) {
            i -= len
        } else if (i < 0) {
            i += len
        }
        return i
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so every caller of getInstance gets this one
         * instance and shares its camera fields.
         */
        private val manager by lazy {
            SurveyManager()
        }

        fun getInstance(): SurveyManager {
            return manager
        }
    }

}
