/*
 * Builds a serpentine survey route over a polygon of latitude/longitude corners, and supplies
 * camera-footprint formulas for line spacing, overlap, speed and ground sample distance.
 * drawFlyLines first rotates the polygon by -angle about the center of its axis-aligned bounds. It
 * then sweeps constant-latitude scan lines, spaced by createLats, across the rotated bounds and
 * clips each line against every edge with createInlinePoint. Finally it rotates the resulting
 * points back by +angle about the same center. transform treats longitude and latitude as plain x
 * and y degrees, so both rotations must share one center to cancel out.
 */
package com.galsatro.mission;

import com.galsatro.drone.commom.LocationCoordinate2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SurveyUtil {

    /**
     * Radius in meters; calculateLineDistance multiplies the central angle by it, so every
     * distance here comes out in meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Haversine distance on a sphere. Two points one degree of latitude apart on one meridian give
     * a ≈ 0.017453 rad and b = 0, so the central angle equals a, and 0.017453 × 6378137 ≈ 111319
     * m.
     */
    public static double calculateLineDistance(LocationCoordinate2D latLng1, LocationCoordinate2D latLng2) {
        double radiusLat1 = getRadian(latLng1.getLatitude());
        double radiusLat2 = getRadian(latLng2.getLatitude());

        double a = radiusLat1 - radiusLat2;
        double b = getRadian(latLng1.getLongitude()) - getRadian(latLng2.getLongitude());

        double result = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radiusLat1) * Math.cos(radiusLat2) * Math.pow(Math.sin(b / 2), 2)));

        result = result * EARTH_RADIUS;
        return result;
    }

    /**
     * Corners form a closed ring in list order. mCourseInterval is the scan-line spacing in
     * meters, and turnDistance extends each line at both ends by 0.00001 degree of longitude per
     * unit. With turnDistance 0 the result holds two points per line; otherwise it holds four:
     * entry turn, line start, line end, exit turn.
     */
    public static List<LocationCoordinate2D> drawFlyLines(List<LocationCoordinate2D> cornerLatLngList, double mCourseInterval, int angle, double turnDistance) {
        int gap = 0;
        List<LocationCoordinate2D> mFlyLinesPosition;
        List<LocationCoordinate2D> mRLineEWSNLatLng = new ArrayList<>();
        // 先求出最小外接矩形(平行于坐标轴)
        List<LocationCoordinate2D> mBoundsEWSNLatLng = createPolygonBounds(cornerLatLngList);

        // 获取真正的最小的外接矩形(考虑旋转)
        // 1. 先将凸多边形旋转
        List<LocationCoordinate2D> mRPolygonLatLng = createRotatePolygon(cornerLatLngList, mBoundsEWSNLatLng.get(0), -angle);
        // 2. 求出旋转后的多边形的最小正矩形
        List<LocationCoordinate2D> mRBoundsEWSNLatLng = createPolygonBounds(mRPolygonLatLng);
        // 获取一些基础值,如旋转后的外接矩形的纬度跨度
        // 纬度y坐标 = 经度之间的距离 / 间隔
        Double[] latsAndYIntervals = createLats(mRBoundsEWSNLatLng, mCourseInterval);
        int lats = (int) Math.ceil(latsAndYIntervals[0]);

        // 获取y轴间距
        double lat_interval = latsAndYIntervals[1];
        // 转弯点坐标
        List<LocationCoordinate2D> turnOrder = new ArrayList<>();
        // 从上到下扫描所有纬度值,枚举每条扫描线
        for (int line = 1; line < lats + 1; line++) {
            // 扫描线与各边的交点
            List<LocationCoordinate2D> continu = new ArrayList<>();
            // 扫描线的纬度
            double y0 = mRBoundsEWSNLatLng.get(1).getLatitude() + lat_interval / 3 * 2 - line * latsAndYIntervals[1];
            // 枚举每一条边
            for (int i = 0; i < mRPolygonLatLng.size(); i++) {
                // 获取边的前后点坐标(经纬度)
                LocationCoordinate2D s1 = mRPolygonLatLng.get(i);
                // wrapIndex maps size to 0, which pairs the last corner with the first and closes
                // the ring.
                LocationCoordinate2D e1 = mRPolygonLatLng.get(wrapIndex(i + 1, mRPolygonLatLng.size()));
                LocationCoordinate2D interPoint = createInlinePoint(s1, e1, y0);
                // 边与直线无交点则continue
                if (interPoint == null) {
                    continue;
                }
                // Only the first two intersections are used below. A scan line that passes through
                // a corner gets that corner from both adjacent edges, because createInlinePoint
                // keeps end points.
                continu.add(interPoint);
            }

            // 如果小于2个交点则必定不存在直线
            if (continu.size() < 2) {
                continue;
            }
            // 单点直线,没有意义
            if (continu.get(0).getLatitude() == continu.get(1).getLatitude()
                    && continu.get(0).getLongitude() == continu.get(1).getLongitude()) {
                continue;
            }
            // create a service fly lines path
            // 差值: 0.00001  = 1m (粗略计算)
            if (line % 2 == 0) {
                double min = Math.min(continu.get(0).getLongitude(), continu.get(1).getLongitude());
                LocationCoordinate2D minLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), min);
                double max = Math.max(continu.get(0).getLongitude(), continu.get(1).getLongitude());
                LocationCoordinate2D maxLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), max);
                mRLineEWSNLatLng.add(minLatLng);
                mRLineEWSNLatLng.add(maxLatLng);
                // add turn point
                double turnP = 0.00001 * turnDistance;
                // Turn points push each end outward by 0.00001 × turnDistance degrees of
                // longitude. For example, turnDistance 10 places them 0.0001 degree beyond min and
                // max. They are added in the same order as the line ends.
                maxLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), max + turnP);
                minLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), min - turnP);
                turnOrder.add(minLatLng);
                turnOrder.add(maxLatLng);
            } else {
                double max = Math.max(continu.get(0).getLongitude(), continu.get(1).getLongitude());
                LocationCoordinate2D maxLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), max);
                double min = Math.min(continu.get(0).getLongitude(), continu.get(1).getLongitude());
                LocationCoordinate2D minLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), min);

                mRLineEWSNLatLng.add(maxLatLng);
                mRLineEWSNLatLng.add(minLatLng);
                // add turn point
                double turnP = 0.00001 * turnDistance;
                maxLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), max + turnP);
                minLatLng = new LocationCoordinate2D(continu.get(0).getLatitude(), min - turnP);
                turnOrder.add(maxLatLng);
                turnOrder.add(minLatLng);
            }
        }
        /*
        算法流程将扫描线lats次，每条扫描线需要循环遍历边size次
        时间复杂度为O(lats * size)
         */
        mFlyLinesPosition = SurveyUtil.createRotatePolygon(turnOrder, mBoundsEWSNLatLng.get(0), angle);
        // Rotating back by +angle about the same bounds center returns both lists to the original
        // frame.
        mRLineEWSNLatLng = SurveyUtil.createRotatePolygon(mRLineEWSNLatLng, mBoundsEWSNLatLng.get(0), angle);

        // 这里直接返回未考虑折返
        if (turnDistance == 0) {
            return mFlyLinesPosition;
        }

        /***************************** 考虑折返的组线 ******************************/
        {
            // The two ends of line k are inserted at indexes 4k + 1 and 4k + 2, between that
            // line's turn points. For example, [T0a, T0b, T1a, T1b] becomes [T0a, L0a, L0b, T0b,
            // T1a, L1a, L1b, T1b].
            int turnIndex = 1;
            while (gap < mRLineEWSNLatLng.size() - 1) {
                mFlyLinesPosition.add(turnIndex + gap, mRLineEWSNLatLng.get(gap));
                mFlyLinesPosition.add(turnIndex + 1 + gap, mRLineEWSNLatLng.get(gap + 1));
                gap += 2;
                turnIndex += 2;
            }
        }

        return mFlyLinesPosition;
    }

    /**
     * Description:定一个点，和角度，对多边形进行旋转
     * <p>
     * Params:[mPolygonLatLng, CenterPoint, angle]
     * <p>
     * Returns:java.util.List<com.galsatro.drone.commom.LocationCoordinate2D>
     */
    public static List<LocationCoordinate2D> createRotatePolygon(List<LocationCoordinate2D> mPolygonLatLng, LocationCoordinate2D CenterPoint, int angle) {
        // Applies rotation only, because transform turns the zero scaling factors into 1.0; the
        // result is a new list.
        List<LocationCoordinate2D> RPolygon = new ArrayList<>();
        LocationCoordinate2D centerLatLng = CenterPoint;

        for (LocationCoordinate2D latLng : mPolygonLatLng) {
            RPolygon.add(transform(latLng.getLongitude(), latLng.getLatitude(),
                    centerLatLng.getLongitude(), centerLatLng.getLatitude(), angle, 0.0, 0.0));
        }
        return RPolygon;
    }

    /**
     * Description:图形变换,这里根据角度进行旋转
     * <p>
     * Params:[x, y, cx, cy, angle, scalingX, scalingY]
     * x 点x坐标, y 点y坐标, cx 旋转中心x坐标, cy 旋转中心y坐标
     * <p>
     * Returns:com.galsatro.drone.commom.LocationCoordinate2D 返回值是经纬度,不是变换后的坐标
     */
    public static LocationCoordinate2D transform(double x, double y, double cx, double cy, int angle, double scalingX, double scalingY) {
        // Rotates (longitude, latitude) counterclockwise about (cx, cy), then scales the offset.
        // With angle 90, a point one degree east of the center ends up, within rounding, one
        // degree north of it. A scaling factor of exactly 0 is read as 1.0.
        Double[] tmp = new Double[2];
        // 角度转换弧度 弧度 = (角度 * pi) / 180
        double radian = (angle * Math.PI) / 180;
        scalingY = scalingY != 0.0 ? scalingY : 1.0;
        scalingX = scalingX != 0.0 ? scalingX : 1.0;
        // 公式x = x*cos - y*sin
        tmp[0] = scalingX * ((x - cx) * Math.cos(radian) - (y - cy) * Math.sin(radian)) + cx;
        // 公式y = x*sin + y*cos
        tmp[1] = scalingY * ((x - cx) * Math.sin(radian) + (y - cy) * Math.cos(radian)) + cy;
        return new LocationCoordinate2D(tmp[1], tmp[0]);
    }

    public static double getRadian(double deg) {
        return (deg * Math.PI) / 180.0;
    }

    /**
     * Description:寻找几个极值点,纬度最大值、最小值,经度最大值、最小值
     */
    public static List<LocationCoordinate2D> createPolygonBounds(List<LocationCoordinate2D> cornerLatLngList) {
        // Index 0 holds the center and indexes 1 to 4 the corners, clockwise from top-left.
        // drawFlyLines reads indexes 0 and 1, and createLats reads 1 and 4. An empty input yields
        // an empty list.
        List<LocationCoordinate2D> mBoundsEWSNLatLng = new ArrayList<>();
        if (cornerLatLngList.size() < 1) {
            return mBoundsEWSNLatLng;
        }
        // 纬度值集合
        List<Double> mListLatsTmp = new ArrayList<>();
        // 经度值集合
        List<Double> mListLngsTmp = new ArrayList<>();

        // 纬度值集合和经度值集合
        for (LocationCoordinate2D latLng : cornerLatLngList) {
            mListLatsTmp.add(latLng.getLatitude());
            mListLngsTmp.add(latLng.getLongitude());
        }
        // 可以直接使用已有方法进行获取值
        double maxLng = Collections.max(mListLngsTmp);
        double maxLat = Collections.max(mListLatsTmp);
        double minLat = Collections.min(mListLatsTmp);
        double minLng = Collections.min(mListLngsTmp);

        LocationCoordinate2D mCenterLatLng = new LocationCoordinate2D((maxLat + minLat) / 2, (maxLng + minLng) / 2);
        LocationCoordinate2D left_top_latlng = new LocationCoordinate2D(maxLat, minLng);
        LocationCoordinate2D right_top_latlng = new LocationCoordinate2D(maxLat, maxLng);
        LocationCoordinate2D right_down_latlng = new LocationCoordinate2D(minLat, maxLng);
        LocationCoordinate2D left_down_latlng = new LocationCoordinate2D(minLat, minLng);
        // 将中点和四个角点装起来
        mBoundsEWSNLatLng.add(mCenterLatLng); //中点
        mBoundsEWSNLatLng.add(left_top_latlng);  // 左上
        mBoundsEWSNLatLng.add(right_top_latlng); //右上
        mBoundsEWSNLatLng.add(right_down_latlng); // 右下
        mBoundsEWSNLatLng.add(left_down_latlng);//左下
        return mBoundsEWSNLatLng;
    }


    /**
     * 计算扫描线数量和纬度间隔
     *
     * @param mRBoundsEWSNLatLng 外接矩形
     * @param mCourseInterval    航线间距
     * @return [扫描线数量, 纬度间隔]
     */
    public static Double[] createLats(List<LocationCoordinate2D> mRBoundsEWSNLatLng, double mCourseInterval) {
        // t is not rounded, and lat_interval is the latitude step that matches one spacing.
        // Example: a box 0.001 degree tall is about 111.3 m; with 20 m spacing, t ≈ 5.566 and
        // lat_interval ≈ 0.00017966 degree.
        Double[] latsAndYIntervals = new Double[2];
        // 矩形左侧边(左上到左下)的长度
        double mRBoundsLatLngDistance = calculateLineDistance(mRBoundsEWSNLatLng.get(1), mRBoundsEWSNLatLng.get(4));
        // 计算出扫描线的数量
        double t = (mRBoundsLatLngDistance / mCourseInterval);
        // 纬度y坐标 = 经度之间的距离 / 间隔
        double lat_interval = (mRBoundsEWSNLatLng.get(1).getLatitude() - mRBoundsEWSNLatLng.get(4).getLatitude()) / t;
        latsAndYIntervals[0] = t;
        latsAndYIntervals[1] = lat_interval;
        return latsAndYIntervals;
    }

    public static LocationCoordinate2D createInlinePoint(LocationCoordinate2D a, LocationCoordinate2D b, double y0) {
        // The method returns null when a and b share a latitude or the difference is NaN, since
        // NaN is neither above nor below 0.
        double latDiff = a.getLatitude() - b.getLatitude();
        // 水平边(或无效值)与扫描线没有唯一交点
        if (!(latDiff > 0) && !(latDiff < 0)) {
            return null;
        }
        // Interpolates longitude at y0. For a = (lat 0, lng 0), b = (lat 2, lng 4) and y0 = 1,
        // this gives (1 × -4) / -2 = 2.
        double dif = (y0 - a.getLatitude()) *
                (a.getLongitude() - b.getLongitude()) / latDiff + a.getLongitude();
        // The point is kept only if its longitude falls within the segment's longitude range, ends
        // included; in the example, 2 lies in [0, 4].
        if (dif > a.getLongitude() && dif > b.getLongitude()) {
            return null;
        } else if (dif < a.getLongitude() && dif < b.getLongitude()) {
            return null;
        }
        return new LocationCoordinate2D(y0, dif);
    }

    /**
     * 配置: 航线飞行速度 = 航线间距 / 时间间隔
     */

    public static double calcFlightSpeed(double mCourseInterval, double minTime) {
        // Zero time returns 0 instead of dividing.
        if (minTime == 0) {
            return 0;
        } else {
            return mCourseInterval / minTime;
        }
    }

    /**
     * 非重叠距离 = 地面覆盖宽度 - 重叠率 * 地面覆盖宽度
     *
     * @description: 航线间距计算
     */
    public static double calcNonOverlapDistance(double mHeight, double mSensorWidth, double mFocal, double mCourseOverlap) {
        double nonOverlap, d;
        mFocal = mFocal != 0 ? mFocal : 25;
        // Footprint = sensor × height / focal; the two /1000 factors cancel, so sensor and focal
        // must use one unit. Sensor 13.2, focal 8.8 and height 100 give 150, and overlap 0.7
        // leaves 45. A zero focal length falls back to 25.
        d = ((mSensorWidth / 1000) * mHeight) / (mFocal / 1000);
        nonOverlap = d - mCourseOverlap * d;
        return nonOverlap;
    }

    /**
     * 非重叠距离 = 地面覆盖宽度 - 重叠率 * 地面覆盖宽度,
     * 地面覆盖宽度按图片宽高比矫正(以1.5333为基准)
     */
    public static double calcFrontNonOverlapDistance(double mHeight, double mSensorWidth, double mFocal,
                                                     double mCourseOverlap, double rate) {
        double frontNonOverlap, d;
        mFocal = mFocal != 0 ? mFocal : 25;
        // 图片宽高比矫正系数
        rate = 1.5333333333333334 / rate;
        // The footprint is scaled by 1.5333333333333334 / rate. Rate 1.3333 gives 1.15, turning
        // 150 into 172.5, and overlap 0.8 then leaves 34.5.
        d = ((mSensorWidth / 1000) * mHeight) / (mFocal / 1000) * rate;
        frontNonOverlap = d - mCourseOverlap * d;
        return frontNonOverlap;
    }

    public static double calcGSD(double mHeight, double mSensorWidth, double mFocal, int mWidth) {
        double gsd;
        // The /10 factors cancel. Height 100, sensor 13.2, focal 8.8 and width 5472 give 150000 /
        // 5472 ≈ 27.41. Here, unlike the helpers above, a zero focal length is not replaced.
        gsd = ((mHeight * 1000) * (mSensorWidth / 10)) / ((mFocal / 10)) / mWidth;
        return gsd;
    }

    // 循环索引: 超出范围时回绕
    public static int wrapIndex(int i, int length) {
        // Corrects by one length only, so the result is valid for i from -length to 2 × length -
        // 1. With length 4, 4 becomes 0 and -1 becomes 3.
        if (i > (length - 1)) {
            return i - length;
        }
        if (i < 0) {
            return length + i;
        }
        return i;
    }

    public static double calcRatio(double height, double sensorWidth, double focal_length, double nonoverlap) {
        double ofdistance,ratio;
        // Inverse of calcNonOverlapDistance: returns the overlap fraction for a given spacing,
        // using the same footprint formula and the same focal fallback.
        focal_length = focal_length != 0 ? focal_length : 25;
        // 相机地面覆盖宽度
        ofdistance = ((sensorWidth / 1000) * height) / (focal_length / 1000);
        // A ground width of 150 with a non-overlap of 45 gives 0.7.
        ratio= (ofdistance - nonoverlap)/ofdistance;

        return ratio;
    }
}
