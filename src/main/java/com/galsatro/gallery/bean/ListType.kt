package com.galsatro.gallery.bean

/**
 * 相册显示的数据列表分类
 */
enum class ListType {
    /**
     * 详情列表类型
     */
    Detail,

    /**
     * 日期分组类型
     */
    DateGroup
}
