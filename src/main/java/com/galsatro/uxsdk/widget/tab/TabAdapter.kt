package com.galsatro.uxsdk.widget.tab

/**
 * What VerticalTabLayout shows for each page; implemented by the ViewPager's adapter.
 */
interface TabAdapter {
    fun getCount(): Int

    /** Number shown in the tab's badge; 0 hides it. */
    fun getBadge(position: Int): Int

    fun getIcon(position: Int): QTabView.TabIcon?

    fun getTitle(position: Int): QTabView.TabTitle?

    /** Background drawable of the tab, 0 for none. */
    fun getBackground(position: Int): Int
}
