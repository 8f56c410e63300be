package com.galsatro.uom.bean

/**
 * 飞机实名状态
 */
class RealNameRegistrationStatus
