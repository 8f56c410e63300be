package com.galsatro.drone.mission

/**
 * Main: 航点执行控制码
 */
object MissionControllerKey {
    /**
     * 下载任务
     * */
    const val DOWNLOAD_MISSION = 0

    /**
     * 请求航线
     * */
    const val REQUEST_WAYPOINT_LIST = 1

    /**
     * 请求某一组航线点
     * */
    const val REQUEST_WAYPOINT = 2

    /**
     * 上传任务
     * */
    const val UPLOAD_MISSION = 3

    /**
     * 写航点数量
     * */
    const val WRITE_COUNT = 4

    /**
     * 写航点某一组数据
     * */
    const val WRITE_POINT = 5

    /**
     * 清除任务
     * */
    const val CLEAR_MISSION = 6
}
