package com.galsatro.g48t.enums

/**
 * #### IP 获取方式
 */
enum class IPType(val value: Int) {
    /**
     * 静态
     */
    STATIC(0),

    /**
     * 自动获取
     */
    AUTO(1)
}
