/*
 * Feeds a fixed list of fragments to a ViewPager and, as a TabAdapter, gives a tab view the icon,
 * background, badge and title for each page. Both roles use the same position: fragments come from
 * fragmentList and tab looks from menuBeans.
 */
package com.galsatro.ui.adapter

import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galsatro.R
import com.galsatro.data.bean.MenuBean
import com.galsatro.uxsdk.widget.tab.QTabView
import com.galsatro.uxsdk.widget.tab.TabAdapter

/**
 * menuBeans needs an entry for every fragment position whenever the tab methods are used, since
 * getIcon and getTitle index it directly. With the default empty list those lookups throw.
 */
class SettingFragmentPagerAdapter(
    manager: FragmentManager,
    private val fragmentList: List<Fragment>,
    private val menuBeans: List<MenuBean> = listOf()
) : FragmentPagerAdapter(manager), TabAdapter {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getIcon(position: Int): QTabView.TabIcon {
        val menuBean = menuBeans[position]
        // Takes the selected and normal icons from the menu entry, drawn at 50 by 50 and centred
        // on a gray framed background.
        return QTabView.TabIcon.Builder()
            .setIcon(menuBean.selectIcon, menuBean.normalIcon)
            .setIconGravity(Gravity.CENTER)
            .setIconSize(50, 50)
            .setBackground(R.drawable.btn_bg_frame_r3_gray)
            .build()
    }

    override fun getBackground(position: Int): Int {
        return R.drawable.app_bg_dialog
    }

    override fun getBadge(position: Int): Int {
        //消息数字
        return 0
    }

    /**
     * The word under the icon, when the menu entry has one.
     */
    override fun getTitle(position: Int): QTabView.TabTitle? {
        return menuBeans[position].title?.let { QTabView.TabTitle(it) }
    }

}
