/*
 * Computes corridor geometry from a centre line given as latitude and longitude points. getPolygon
 * offsets each vertex sideways to build two edge lines and a turn path, and records a direction
 * and bevel angle for each point of that path. getLines feeds that output into a back-and-forth
 * sweep of parallel lines across the width. Both use calcDeg for bearings in degrees and
 * calcLocation to move a point a distance in metres along a bearing in radians. One shared
 * instance is reached through the companion.
 */
package cn.nordaza.mission_map.utils

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class CorridorManager {

    var frameWidth    = 23.5     // 画幅尺寸向量(宽)  单位：毫米
    var frameHeight   = 15.6    // 画幅尺寸向量(高)  单位：毫米
    var pixelWidth    = 1920    // 图像云台或任务时的抓图分辨率(宽):像素
    var pixelHeight   = 1080    // 图像云台或任务时的抓图分辨率(高):像素
    var focal         = 25.0    // 焦距

    companion object{
        /**
         * The lazy delegate creates the single shared instance on first access, with synchronized
         * initialisation by default.
         */
        private val manager  :CorridorManager by lazy { CorridorManager() }
        /**
         * On the JVM the instance property's getter is also named getInstance(), so this function
         * is exported as sharedInstance to avoid a signature clash.
         */
        @JvmName("sharedInstance")
        fun getInstance():CorridorManager{
            return manager
        }
        val instance: CorridorManager get() = manager
    }


    /**
     * Fewer than two points gives an empty Line. angles and bevelAngles get exactly one entry per
     * turnPolygon point, including the optional turn points, so getLines can index all three lists
     * by the same position.
     */
    fun getPolygon(line:List<HEQLatLng>,width:Double,turnDistance:Double):Line{
        val result = Line()
        if(line.size < 2) return result
        val dotArray1 = ArrayList<HEQLatLng>()
        val dotArray2 = ArrayList<HEQLatLng>()
        val turnDotArray = ArrayList<HEQLatLng>()
        val dotArray = ArrayList<List<HEQLatLng>>()
        for((index, vertex) in line.withIndex()){
            when(index){
                0->{
                    // The direction is perpendicular to the first segment. For a line heading
                    // north (bearing 0) it is 90, so side1Dot lies width/2 west and side2Dot east.
                    // The turn point then sits turnDistance south, behind the start.
                    val lineAngle = (calcDeg(vertex,line[index+1]) + 90) % 360
                    val side1Dot = calcLocation(vertex,getRadian(lineAngle),-width/2)
                    val side2Dot = calcLocation(vertex,getRadian(lineAngle), width/2)
                    if(turnDistance!= 0.0){
                        val turnDot = calcLocation(side1Dot,getRadian(calcDeg(vertex,line[index+1])),-turnDistance)
                        turnDotArray.add(turnDot)
                        result.angles.add(0.0)
                        result.bevelAngles.add(0.0)
                    }
                    turnDotArray.add(side1Dot)
                    dotArray1.add(side1Dot)
                    dotArray2.add(side2Dot)
                    result.angles.add(0.0)
                    result.bevelAngles.add(0.0)
                }
                line.size - 1 ->{
                    // This uses the bearing back to the previous point, so the signs flip to keep
                    // side1 on the same side. Heading north, the back bearing is 180 and the
                    // direction is 270, so +width/2 is west again. The turn point goes
                    // turnDistance past the end.
                    val lineAngle = (calcDeg(vertex,line[index - 1]) + 90)%360
                    val side1Dot = calcLocation(vertex,getRadian(lineAngle),width/2)
                    val side2Dot = calcLocation(vertex,getRadian(lineAngle),-width/2)
                    turnDotArray.add(side1Dot)
                    if(turnDistance!= 0.0){
                        val turnDot = calcLocation(side1Dot,getRadian(calcDeg(vertex,line[index-1])),-turnDistance)
                        turnDotArray.add(turnDot)
                        result.angles.add(0.0)
                        result.bevelAngles.add(0.0)
                    }
                    dotArray1.add(side1Dot)
                    dotArray2.add(side2Dot)
                    result.angles.add(0.0)
                    result.bevelAngles.add(0.0)
                }
                else ->{
                    val frontRadian = calcDeg(line[index-1],vertex)
                    val afterRadian = calcDeg(vertex,line[index+1])
                    val lineRadian = max(frontRadian,afterRadian)
                    // Example: front 0, after 90 gives a bevel of 45 and a direction of 90+45=135.
                    // Dividing by sin(45°) makes side about 0.707·width, which keeps each edge
                    // width/2 from both segments.
                    val bevelAngle = (180.0 - abs(afterRadian - frontRadian))/2
                    val side = (width / 2 / sin(getRadian(bevelAngle)))
                    result.angles.add(lineRadian + bevelAngle)
                    result.bevelAngles.add(bevelAngle)
                    val side1Dot = calcLocation(vertex,getRadian(lineRadian + bevelAngle),-side)
                    val side2Dot = calcLocation(vertex,getRadian(lineRadian + bevelAngle),side)
                    turnDotArray.add(side1Dot)
                    dotArray1.add(side1Dot)
                    dotArray2.add(side2Dot)
                }
            }
        }
        // Index 0 holds the side1 edge and index 1 holds the side2 edge.
        dotArray.add(dotArray1)
        dotArray.add(dotArray2)
        result.turnPolygon = turnDotArray
        result.polygon = dotArray
        return result
    }

    /**
     * The path starts with the turn path on side1, then appends width/space lines. Each line is
     * shifted a further space toward side2.
     */
    fun getLines(line:List<HEQLatLng>,width:Double,space:Double,turnDistance:Double = 25.0):List<HEQLatLng>{
        if(line.size < 2) return ArrayList()

        val result = ArrayList<HEQLatLng>()
        val polygonRaw = getPolygon(line,width,turnDistance)
        result.addAll(polygonRaw.turnPolygon)

        val showTurnDot = (turnDistance!= 0.0)
        // toInt truncates, so width 40 and space 15 give 2 lines.
        val lineNumber = (width/space).toInt()
        val dotArray = ArrayList<HEQLatLng>()
        dotArray.addAll(result)
        for(index in 0 until lineNumber){
            val array = ArrayList<HEQLatLng>()
            for((i, vertex) in result.withIndex()){
                when(i){
                    in 0 until (if(showTurnDot) 2 else 1) -> {
                        val lineAngle = (calcDeg(vertex,result[i+1]) + 90) % 360
                        val vertexTemp = calcLocation(vertex,getRadian(lineAngle), space * (index + 1))
                        array.add(vertexTemp)
                    }
                    in result.size - 1 - (if(showTurnDot) 1 else 0) until result.size -> {
                        val lineAngle = (calcDeg(vertex,result[i-1]) + 90) % 360
                        val vertexTemp = calcLocation(vertex,getRadian(lineAngle), -space * (index + 1))
                        array.add(vertexTemp)
                    }
                    else -> {
                        // angles[i] is the bisector direction from getPolygon. Dividing by
                        // sin(bevelAngles[i]) keeps line k exactly space*(k+1) from both adjoining
                        // segments.
                        val bevelAngle = polygonRaw.angles[i]
                        val side = space * (index + 1) / sin(getRadian(polygonRaw.bevelAngles[i]))
                        val vertexTemp = calcLocation(vertex,getRadian(bevelAngle), side)
                        array.add(vertexTemp)
                    }
                }
            }
            if(index%2 == 1)
                dotArray.addAll(array)
            else dotArray.addAll(array.reversed())
        }
        return dotArray
    }

    /**
     * degree is in radians, clockwise from north: sin gives the east part and cos the north part.
     * Metres become degrees with the 6378137 m radius, and longitude is scaled by cos(latitude).
     * Example: 100 m north adds about 0.000898°. A negative distance moves the opposite way.
     */
    private fun calcLocation(location:HEQLatLng,degree:Double,distance:Double):HEQLatLng{
        val lng = location.longitude
        val lat = location.latitude
        val diffLng = sin(degree) * distance
        val diffLat = cos(degree) * distance
        val earthR = 6378137.0
        val lineLng = lng + diffLng/(earthR * 2 * Math.PI * cos(Math.PI * lat/180)/360)
        val lineLat = lat + diffLat/(earthR * 2 * Math.PI/360)
        return HEQLatLng(lineLat,lineLng)
    }

    /**
     * This is the initial great-circle bearing. Example: a point due east on the equator gives
     * atan2(positive, 0) = 90.
     */
    private fun calcDeg(location1:HEQLatLng,location2: HEQLatLng):Double{
        val lat1 = getRadian(location1.latitude)
        val lng1 = getRadian(location1.longitude)

        val lat2 = getRadian(location2.latitude)
        val lng2 = getRadian(location2.longitude)

        val y = sin(lng2-lng1)*cos(lat2)
        val x = cos(lat1)*sin(lat2) - sin(lat1)*cos(lat2)*cos(lng2-lng1)
        val brng: Double = atan2(y,x) * 180 / PI
        // This maps atan2's -180..180 range to 0..360.
        return (brng + 360) % 360
    }
    private fun getRadian(degree:Double):Double{
        return Math.PI*degree/180
    }

    /**
     * This holds getPolygon's result for getLines. angles and bevelAngles run parallel to
     * turnPolygon.
     */
    class Line{
        var polygon: MutableList<List<HEQLatLng>> = ArrayList()
        var turnPolygon: MutableList<HEQLatLng> = ArrayList()
        var angles: MutableList<Double> = ArrayList()
        var bevelAngles: MutableList<Double> = ArrayList()
    }

}
