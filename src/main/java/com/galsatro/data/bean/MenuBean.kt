package com.galsatro.data.bean

/**
 * Icons of one settings-menu tab: the selected and the normal state; and the word under them.
 */
class MenuBean(val selectIcon: Int, val normalIcon: Int, val title: String? = null)
