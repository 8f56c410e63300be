package com.galsatro.data.bean

/**
 * Icons of one settings-menu tab: the selected and the normal state.
 */
class MenuBean(val selectIcon: Int, val normalIcon: Int)
