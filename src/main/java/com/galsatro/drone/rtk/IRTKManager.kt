package com.galsatro.drone.rtk

/**
 * RTK管理类
 */
interface IRTKManager
