/*
 * Enumerates system operation categories, which carry no explicit code, only their ordinal.
 */
package com.galsatro.uom.remoteid.enums

enum class UOMSystemType {
    /**
     * 未定义
     */
    UNDEFINE,

    /**
     * 开放类
     */
    OPEN,

    /**
     * 特定类
     */
    SPECIFIC,

    /**
     * 审定类
     */
    REVIEW_AND_APPROVAL,
}
