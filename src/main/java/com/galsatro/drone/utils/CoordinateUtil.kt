/*
 * Geodesy helpers in a singleton object: great-circle distance, polygon area, bearings, a WGS-84
 * to GCJ-02 offset and its reverse, and conversions from plane coordinates to latitude and
 * longitude. Area is first estimated on a plane by planarPolygonAreaMeters2. Large polygons are
 * recomputed by sphericalPolygonAreaMeters2, which sums vertex angles from angle, which in turn
 * uses bearing. transform builds its offset from transformLat and transformLon, and gcj02_To_Gps84
 * reverses it by calling transform again. The plane-coordinate routines pass their results through
 * retain6, or through rad2dms and dms2dec. The public fields pi, a and ee are shared mutable state
 * read by the offset routines.
 */
package com.galsatro.drone.utils

import com.galsatro.drone.commom.LocationCoordinate2D
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan

object CoordinateUtil {

    /** 地球长半径 单位:米 */
    private const val earthRadiusMeters = 6371006.0
    /** 每1度经纬度对应的长度 */
    private val metersPerDegree = Math.PI * earthRadiusMeters / 180.0
    /** 每弧度对应的角度 */
    private const val degreesPerRadian = 180.0 / Math.PI
    /** 每弧度对应的秒数 */
    private const val arcsecondsPerRadian = degreesPerRadian * 3600
    /** 每角度对应的弧度 */
    private const val radiansPerDegree = Math.PI / 180

    /**
     * 计算两点的距离
     */
    fun calculateLineDistance(
        location1: LocationCoordinate2D,
        location2: LocationCoordinate2D,
    ): Double {
        // 地球半径, 单位是千米  gps84
        val earthRadiusKm = 6378.137
        // Haversine formula, scaled by earthRadiusKm × 1000 rather than earthRadiusMeters.
        // Example: two points one degree of latitude apart on the same meridian give 2·asin(sin
        // 0.5°) = 0.0174533 rad. Multiplied by 6378137 m that is 111319.49, returned as 111319.0.
        val fromRadLat = Math.toRadians(location1.latitude)
        val toRadLat = Math.toRadians(location2.latitude)
        // 两点间经纬度之差
        val degreeLon = Math.toRadians(location1.longitude) - Math.toRadians(location2.longitude)
        // distance initial  值含有单位
        var distance = 2 * Math.asin(
            Math.sqrt(
                Math.pow(Math.sin((fromRadLat - toRadLat) / 2), 2.toDouble()) +
                        Math.cos(fromRadLat) * Math.cos(toRadLat) * Math.pow(
                    Math.sin(degreeLon / 2),
                    2.toDouble()
                )
            )
        )
        //1000为公里单位
        distance = distance * earthRadiusKm * 1000
        //四舍五入
        return Math.round(distance).toDouble()
    }

    /**
     * 计算区域面积
     */
    fun calculateArea(pointList: List<LocationCoordinate2D>): Double {
        // Fewer than three points cannot enclose an area, so the result is 0.0.
        if (pointList.isEmpty() || pointList.size <= 2) {
            return 0.0
        }
        // The planar estimate is always computed, and the spherical result replaces it only above
        // 1,000,000 m². Example: a square 0.01° on a side at the equator is about 1112 m × 1112 m
        // ≈ 1.24e6 m², so it takes the spherical branch.
        val planarArea = planarPolygonAreaMeters2(pointList)
        // 点很远的情况下球面面积计算才会比较准确，因此施一点hack
        return if (planarArea > 1000000) {
            sphericalPolygonAreaMeters2(pointList)
        } else {
            planarArea
        }
    }

    /** 计算区域面积(球面面积) */
    fun sphericalPolygonAreaMeters2(pointList: List<LocationCoordinate2D>): kotlin.Double {
        // Sums the angle at every vertex, wrapping indices with % cnt so the last vertices pair
        // with the first ones. The spherical excess is that sum minus (cnt - 2) × 180 degrees.
        val cnt = pointList.size
        var sum = 0.0
        for (k in 0 until cnt) {
            sum += angle(pointList[k], pointList[(k + 1) % cnt], pointList[(k + 2) % cnt])
        }
        var mySum = sum - (cnt - 2) * 180.0
        // angle always measures on one fixed side, so a reversed winding gives angles near 360 -
        // θ, and this branch folds such sums back. Example: a small triangle traversed the other
        // way has about 300° at each vertex. The sum is 900 and mySum is 720 > 420, so it becomes
        // 3 × 360 - 900 - 180 = 0 plus the excess.
        if (mySum > 420.0) {
            mySum = cnt * 360.0 - sum - (cnt - 2) * 180.0
        } else if (mySum > 300.0 && mySum < 420.0) {
            mySum = abs(360.0 - mySum)
        }
        // The excess in degrees is converted to radians, and area = excess × R² with R =
        // earthRadiusMeters.
        return mySum * radiansPerDegree * earthRadiusMeters * earthRadiusMeters
    }

    /**
     * 返回点间夹角
     */
    fun angle(
        point1: LocationCoordinate2D,
        point2: LocationCoordinate2D,
        point3: LocationCoordinate2D,
    ): kotlin.Double {
        // Bearing from the middle point to its first neighbour minus the bearing to its second,
        // wrapped into [0, 360). Example: bearing21 = 10 and bearing23 = 80 give -70, which is
        // returned as 290.
        val bearing21 = bearing(point2, point1)
        val bearing23 = bearing(point2, point3)
        var angle = bearing21 - bearing23
        if (angle < 0) {
            angle += 360.0
        }
        return angle
    }

    /** 两点间方位  */
    fun bearing(from: LocationCoordinate2D, to: LocationCoordinate2D): kotlin.Double {
        val lat1 = from.latitude * radiansPerDegree
        val lon1 = from.longitude * radiansPerDegree
        val lat2 = to.latitude * radiansPerDegree
        val lon2 = to.longitude * radiansPerDegree
        // Negating atan2 of sin(lon1 - lon2) yields the bearing measured clockwise from north.
        // Negative results get 2π added, so the output lies in [0, 360) degrees. Example: from (0,
        // 0) to (0, 1) the atan2 is -π/2, which negates to π/2, or 90°.
        val angle = -atan2(
            sin(lon1 - lon2) * cos(lat2),
            cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lon1 - lon2)
        )
        return (if (angle < 0.0) angle + Math.PI * 2.0 else angle) * degreesPerRadian
    }

    /** 平面计算面积 单位:平方米 */
    fun planarPolygonAreaMeters2(pointList: List<LocationCoordinate2D>): kotlin.Double {
        // Each vertex is projected to metres, with x scaled by the cosine of that vertex's own
        // latitude. The shoelace sum over consecutive pairs (j wraps to 0) is then halved. abs
        // makes clockwise and counter-clockwise lists give the same positive area.
        var a = 0.0
        for (i in pointList.indices) {
            val j = (i + 1) % pointList.size
            val xi = pointList[i].longitude * metersPerDegree * cos(pointList[i].latitude * radiansPerDegree)
            val yi = pointList[i].latitude * metersPerDegree
            val xj = pointList[j].longitude * metersPerDegree * cos(pointList[j].latitude * radiansPerDegree)
            val yj = pointList[j].latitude * metersPerDegree
            a += xi * yj - xj * yi
        }
        return abs(a / 2)
    }

    private const val EARTH_RADIUS_GPS84 = 6378.137
    /**
     * pi, a and ee are public vars read by transform and transformLat/transformLon, so reassigning
     * any of them changes every later offset.
     */
    var pi = 3.14159265358979324
    var a = 6378245.0 // 长半轴

    var ee = 0.00669342162296594323 // 偏心率平方
    /**
     * Latitude part of the offset, in metres. transform passes x = lon - 105 and y = lat - 35.
     * sqrt(abs(x)) keeps the root defined on both sides of that reference.
     */
    fun transformLat(x: Double, y: Double): Double {
        var latitude =
            -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(
                abs(x)
            )
        latitude += (20.0 * sin(6.0 * x * pi) + 20.0 * sin(2.0 * x * pi)) * 2.0 / 3.0
        latitude += (20.0 * sin(y * pi) + 40.0 * sin(y / 3.0 * pi)) * 2.0 / 3.0
        latitude += (160.0 * sin(y / 12.0 * pi) + 320 * sin(y * pi / 30.0)) * 2.0 / 3.0
        return latitude
    }

    /**
     * 地球坐标转换为火星坐标
     *
     * @param x    经度
     * @param y    纬度
     */
    fun transformLon(x: Double, y: Double): Double {
        // Longitude counterpart of transformLat with its own coefficients. Like transformLat, it
        // takes the longitude offset first and the latitude offset second.
        var longitude =
            300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(
                abs(x)
            )
        longitude += (20.0 * sin(6.0 * x * pi) + 20.0 * sin(2.0 * x * pi)) * 2.0 / 3.0
        longitude += (20.0 * sin(x * pi) + 40.0 * sin(x / 3.0 * pi)) * 2.0 / 3.0
        longitude += (150.0 * sin(x / 12.0 * pi) + 300.0 * sin(x / 30.0 * pi)) * 2.0 / 3.0
        return longitude
    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     */
    fun outOfChina(lat: Double, lon: Double): Boolean { // 纬度0.8293~55.8271,经度72.004~137.8347
        // A plain bounding box; points exactly on a limit count as inside and are offset.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271
    }

    /**
     * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
     */
    fun transform(lat: Double, lon: Double): DoubleArray {
        // Points outside the box come back unchanged as [lat, lon].
        if (outOfChina(lat, lon)) {
            return doubleArrayOf(lat, lon)
        }

        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        // Metre offsets become degrees by dividing by the arc length per degree. dLat uses the
        // meridian radius a(1-ee)/(1-ee·sin²lat)^1.5, and dLon uses a/sqrt(1-ee·sin²lat)·cos(lat).
        val radLat = lat / 180.0 * pi
        var magic = sin(radLat)
        magic = 1 - ee * magic * magic
        val sqrtMagic = Math.sqrt(magic)
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * pi)
        dLon = dLon * 180.0 / (a / sqrtMagic * cos(radLat) * pi)
        val mgLat = lat + dLat
        val mgLon = lon + dLon
        return doubleArrayOf(mgLat, mgLon)
    }

    /**
     * 火星坐标系 (GCJ-02) 与84 的转换 (GCJ-02) to 84
     */
    fun gcj02_To_Gps84(lat: Double, lon: Double): DoubleArray {
        // Evaluates the forward offset at the input point itself and mirrors it: result = 2 ×
        // input - transform(input). Outside the box transform returns the input, so the result
        // equals the input.
        val gps = transform(lat, lon)
        var longitude = lon * 2 - gps[1]
        val latitude = lat * 2 - gps[0]
        return doubleArrayOf(latitude, longitude)
    }

    /**
     * Converts plane coordinates to latitude and longitude in degrees, returned as [lat, lon]. X
     * feeds the meridian series, and Y has Y0 subtracted first. The local a shadows the object's
     * field a, so reassigning that field has no effect here.
     */
    fun CGS2000ToWGS84(XA: Double, YA: Double): DoubleArray {
        var X = XA
        var Y = YA
        var B = 2.7233160744475E11
        var a = 6378137.000000
        var b = 6356752.31414
        // 第一偏心率平方
        var eSquared = 0.006694380022898204
        // 第二偏心率
        var e1 = Math.sqrt(B) / b
        // 极点处子午线曲率半径
        var c = 6399593.625864381
        var Y0 = 500000.0
        var l = 0.0818191910428
        Y = Y - Y0
        // M divides X by a series in l. u adds sin(2M) through sin(8M) terms to M, giving the
        // angle in radians at which t, Vf, Wf, Mf and Nf are all evaluated.
        var M = X / (a * (1 - eSquared) * (1 + 3 * l * l / 4 + 45 * l * l * l * l / 64 + 175 * l * l * l * l * l * l / 256 + 11025 * l * l * l * l * l * l * l * l / 16384 + 43659 * l * l * l * l * l * l * l * l * l * l / 65536))
        var u = (M + (3 * l * l / 8 + 3 * l * l * l * l / 16 + 213 * l * l * l * l * l * l / 2048 + 255 * l * l * l * l * l * l * l * l / 4096) * Math.sin(2 * M) + (21 * l * l * l * l / 256 + 21 * l * l * l * l * l * l / 256 + 533 * l * l * l * l * l * l * l * l / 8192) * Math.sin(4 * M)
                + (151 * l * l * l * l * l * l * l * l / 6144 + 151 * l * l * l * l * l * l * l * l / 4096) * Math.sin(6 * M) + 1097 * l * l * l * l * l * l * l * l / 131072 * Math.sin(8 * M))
        var t = Math.tan(u)
        var Vf = Math.cos(u) * (e1 * e1) * Math.cos(u)
        var Wf = Math.sqrt(1 + e1 * e1 * Math.cos(u) * Math.cos(u))
        var Mf = c / (Wf * Wf * Wf)
        var Nf = c / Wf

        var B1 = u - t / (Mf * 2) * Y * (Y / Nf) * (1 - (5 + 3 * t * t + Vf - 9 * Vf * t * t) * 0 * (Y * Y / (Nf * Nf)) + 0 * (61 + 90 * t * t + 45 * t * t * t * t) * (Y * Y * Y * Y / (Nf * Nf * Nf * Nf)))
        // L1 is the longitude offset in radians, built from odd powers of Y (Y, Y³, Y⁵). Both
        // results are divided by 0.0174532925199433 (radians per degree), and then a fixed 117.0
        // is added to the longitude.
        var L1 = 1 / (Math.cos(u) * Nf) * Y - 1 / (6 * Nf * Nf * Nf * Math.cos(u)) * (1 + 2 * t * t + Vf) * Y * Y * Y + 1 / (120 * Nf * Nf * Nf * Nf * Nf * Math.cos(u)) * (5 + 28 * t * t + 24 * t * t * t * t) * Y * Y * Y * Y * Y
        return doubleArrayOf(B1 / 0.0174532925199433, L1 / 0.0174532925199433 + 117.0) //经过计算得B--纬度,L--经度
    }

    /**
     * Runs the same series as CGS2000ToWGS84 on the fixed X and Y below instead of arguments. It
     * prints "lng,lat" to standard output and returns [lat, lng], adding 123.0 to the longitude
     * instead of 117.0.
     */
    fun xytolatlon(): DoubleArray {
        var B = 2.7233160744475E11
        var a = 6378137.000000
        var b = 6356752.31414
        // 第一偏心率平方
        var eSquared = 0.006694380022898204
        // 第二偏心率
        var e1 = Math.sqrt(B) / b
        // 极点处子午线曲率半径
        var c = 6399593.625864381
        var l = 0.0818191910428
        var X: Double = 4998860.4083 //A点的高斯坐标
        var Y: Double = 112508.89249999996
        var outPutStr = DoubleArray(2)
        var M = X / (a * (1 - eSquared) * (1 + 3 * l * l / 4 + 45 * l * l * l * l / 64 + 175 * l * l * l * l * l * l / 256 + 11025 * l * l * l * l * l * l * l * l / 16384 + 43659 * l * l * l * l * l * l * l * l * l * l / 65536))
        var u = (M + (3 * l * l / 8 + 3 * l * l * l * l / 16 + 213 * l * l * l * l * l * l / 2048 + 255 * l * l * l * l * l * l * l * l / 4096) * Math.sin(2 * M) + (21 * l * l * l * l / 256 + 21 * l * l * l * l * l * l / 256 + 533 * l * l * l * l * l * l * l * l / 8192) * Math.sin(4 * M)
                + (151 * l * l * l * l * l * l * l * l / 6144 + 151 * l * l * l * l * l * l * l * l / 4096) * Math.sin(6 * M) + 1097 * l * l * l * l * l * l * l * l / 131072 * Math.sin(8 * M))
        var t = Math.tan(u)
        var Vf = Math.cos(u) * (e1 * e1) * Math.cos(u)
        var Wf = Math.sqrt(1 + e1 * e1 * Math.cos(u) * Math.cos(u))
        var Mf = c / (Wf * Wf * Wf)
        var Nf = c / Wf
        var val1 = 1 / (Nf * Math.cos(u)) * Y
        var val2 = 1 / (6 * Nf * Nf * Nf * Math.cos(u)) * (1 + 2 * t * t + Vf) * Y * Y * Y

        var L1 = val1 - val2 + 1 / (120 * Nf * Nf * Nf * Nf * Nf * Math.cos(u)) * (5 + 28 * t * t + 24 * t * t * t * t) * Y * Y * Y * Y * Y
        var val3 = t / (Mf * 2)
        var val4 = Y / Nf
        var val5 = 0 * (5 + 3 * t * t + Vf - 9 * Vf * t * t) * (Y * Y / (Nf * Nf))
        var val6 = (61 + 90 * t * t + 45 * t * t * t * t) * 0 * (Y * Y * Y * Y / (Nf * Nf * Nf * Nf))

        var B1 = (u - val3 * Y * val4 * (1 - val5 + val6)) / 0.0174532925199433
        // retain6 rounds both values to ten decimals before they are stored.
        var lat: Double = retain6(B1)
        var lng: Double = retain6(L1 / 0.0174532925199433 + 123.0)
        outPutStr[0] = lat
        outPutStr[1] = lng
        var latlng = "" + lng + "," + lat
        println(latlng)
        return outPutStr
    }

    private fun retain6(num: Double): Double {
        val result = String.format(Locale.ROOT, "%.10f", num)
        return result.toDouble()
    }

    /**
     * Another plane-to-geographic conversion, using hard-coded ellipsoid series. It prints
     * "lat:lon" in degrees and returns nothing.
     */
    fun xyTowgs84(x: Double, y: Double) {
        val l0 = gaussLongToDegreen(x, y, 6)
        val yRefact = y - 500000
        var Feet0 = 0.0
        var Feet1 = x / 6367449.145766291
        //迭代求解底点纬度
        while (Feet1 - Feet0 >= 0.0001) {
            Feet0 = Feet1
            Feet1 =
                (x - (-32077.0172307268 * kotlin.math.sin(2 * Feet0) / 2 + 67.33039860364383 * kotlin.math.sin(
                    4 * Feet0
                ) / 4 - 0.13188597743733652 * kotlin.math.sin(
                    6 * Feet0
                ) / 6
                        + 0.00024462948002847807 * kotlin.math.sin(8 * Feet0) / 8)) / 6367449.145766291
        }
        val W = kotlin.math.sqrt(1 - 0.0066943799901413 * kotlin.math.sin(Feet1) * kotlin.math.sin(Feet1))
        val M =
            6378137 * (1 - 0.0066943799901413) / W.pow(
                3
            )//子午圈曲率半径
        val N = 6378137 / W//卯酉圈曲率半径
        val t = tan(Feet1)
        val e = 0.0067394967422764 * cos(Feet1) * cos(Feet1)
        // Latitude and longitude here are in radians; longitude adds l0, which gaussLongToDegreen
        // returns in radians.
        val latitude =
            Feet1 - t * yRefact * yRefact / (M * 2 * N) +
                    (t * 3 * t + 5 + e - 9 * e * t * t) * t * (yRefact).pow(4) / (M * 24 * N.pow(
                3
            )) -
                    (90 * t * t + 61 + t.pow(4) * 45) * t * (yRefact).pow(6) / (M * 720 * N.pow(
                5
            ))
        val longitude =
            (yRefact) / (cos(Feet1) * N) -
                    (2 * t * t + 1 + e) * (yRefact).pow(3) / (N.pow(3) * 6 * cos(Feet1)) +
                    (28 * t * t + 5 + t.pow(4) * 24) * (yRefact).pow(5) / (N.pow(5) * 120 * cos(
                Feet1
            )) +
                    l0
        // Both angles go through rad2dms and back through dms2dec, which truncates them to whole
        // arcseconds before printing.
        val latDms = rad2dms(latitude)
        val longDms = rad2dms(longitude)
        println("" + dms2dec(latDms).toString() + ":" + dms2dec(longDms))
    }

    fun gaussLongToDegreen(y: Double, x: Double, n: Int): Double {
        // Rounds x/3 to the nearest integer, multiplies by 3 and converts to radians using
        // 3.1415926. Example: 118.4 → round(39.47) = 39 → 117° → about 2.042 rad.
        val L_cm: Double =
            Math.round(x / 3.0) * 3.0 / 180 * 3.1415926 //根据与0度经线的距离，计算中央经线
        return L_cm
    }

    fun rad2dms(rad: Double): DoubleArray {
        val dms = doubleArrayOf(0.0, 0.0, 0.0)
        // Example: 0.5 rad = 103132.4 arcseconds. That gives 28 degrees, floor(2332.4 / 60) = 38
        // minutes, and floor(2332.4) - 2280 = 52 seconds; fractions of a second are dropped.
        val sec = rad * arcsecondsPerRadian
        dms[0] = Math.floor(sec / 3600) //求解角度秒是否大于3600,  floor返回值小于其自变量的最大整数，且是整数
        dms[1] = Math.floor((sec - dms[0] * 3600) / 60) //求解角度秒除去度以后是否可以取整除(变为度),即角度秒小于3600,但大于60
        dms[2] = Math.floor(sec - dms[0] * 3600).toInt() - dms[1] * 60 //角度秒除去度并取整,再除去分后剩余秒
        return dms
    }

    fun dms2dec(dms: DoubleArray): Double {
        // Rebuilds decimal degrees, not radians, from the three parts. Example: 28, 38, 52 → 28 +
        // 0.6333 + 0.0144 = 28.6478.
        return dms[0] + dms[1] / 60 + dms[2] / 3600
    }

    /**
     * 获取两个经纬度之间的中点
     * 为了避免计算费事，这里采用点之间的尽量简单的的算法，不考虑点坐标的前提下
     *
     * @param p1
     * @param p2
     */
    fun getPointsCenter(
        p1: LocationCoordinate2D,
        p2: LocationCoordinate2D,
    ): LocationCoordinate2D {
        //获取经度差值
        val lngOffset = max(p1.longitude, p2.longitude) - min(
            p1.longitude,
            p2.longitude
        )
        val latOffset = max(p1.latitude, p2.latitude) - min(
            p1.latitude,
            p2.latitude
        )
        // The minimum plus half the spread equals the arithmetic mean of each coordinate, e.g.
        // longitudes 116 and 118 give 117. The midpoint is taken in degrees, not along the great
        // circle.
        val oLongtitude = lngOffset / 2
        val oLatude = latOffset / 2
        //获取数据中心点坐标(经纬度)
        val centerLong = min(p1.longitude, p2.longitude) + oLongtitude
        val centerLat = min(p1.latitude, p2.latitude) + oLatude
        // The constructor receives latitude first, then longitude.
        return LocationCoordinate2D(centerLat, centerLong)
    }
}
