/*
 * Shows a two-page explanation of the joystick mode, with one ImageView per page in a ViewPager.
 * setUsMode picks the images from the mode held in RCViewModel and from the app language. The
 * arrow buttons and the page listener keep the arrows' enabled state and icons in step with the
 * current page. Both close buttons remove the fragment from its parent's childFragmentManager.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.galsatro.R
import com.galsatro.databinding.FragmentJoystickModeBinding
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.ui.adapter.ViewPagerAdapter
import com.galsatro.ui.viewmodel.RCViewModel
import com.hjq.language.MultiLanguages
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.LanguageUtils
import java.util.ArrayList
import java.util.Locale

class JoystickModeFragment :BaseVmDbFragment<RCViewModel, FragmentJoystickModeBinding>(),
    View.OnClickListener {

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_joystick_mode
    }

    override fun isParentFragmentViewModel(): Boolean {
        return true
    }

    /**
     * Images for page 0 and page 1. They are created in onViewCreated, so setUsMode must not run
     * before it or the lateinit access throws.
     */
    private lateinit var view1:ImageView
    private lateinit var view2:ImageView
    private var isMode2=true
    /**
     * Pages in order: view1 is position 0 and view2 is position 1.
     */
    private val viewList: MutableList<View> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener(this)
        binding.btnClose2.setOnClickListener(this)
        binding.btnLeft.setOnClickListener(this)
        binding.btnRight.setOnClickListener(this)

        view1=ImageView(requireContext())
        view2=ImageView(requireContext())

        viewList.add(view1)
        viewList.add(view2)

        // STYLE_2 selects the us images; any other value, null included, selects the jp set. This
        // runs before the adapter is attached, so the pages show the right images from the start.
        setUsMode(viewModel.joystickMode.value == AircraftMappingStyle.STYLE_2)

        val viewPagerAdapter =ViewPagerAdapter(viewList)
        binding.viewPager.adapter=viewPagerAdapter

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // With two pages, position 0 disables and greys the left arrow, and any other position
            // does the same to the right arrow; this also covers swipes, which never reach
            // onClick.
            override fun onPageSelected(position: Int) {
                binding.btnLeft.isEnabled = position!=0
                binding.btnRight.isEnabled = position==0
                if (position==0){
                    binding.btnLeft.setImageResource(R.mipmap.icon_arrow_left_gray)
                    binding.btnRight.setImageResource(R.mipmap.icon_arrow_right_green)
                }else{
                    binding.btnLeft.setImageResource(R.mipmap.icon_arrow_left_green)
                    binding.btnRight.setImageResource(R.mipmap.icon_arrow_right_gray)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

    }

    /**
     * Sets both page images from the mode and the language. Simplified Chinese is checked first,
     * then Japanese, and English images are used for any other language. The Japanese test is
     * Locale equality, so it matches only a locale equal to Locale.JAPANESE, language ja with no
     * country.
     */
    fun setUsMode(us:Boolean){
        isMode2= us
        if(isMode2){
             if (LanguageUtils.isSimplifiedChinese(requireContext())){
                 view1.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_us_zh_1)
                 view2.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_us_zh_2)
             }else{
                 if (MultiLanguages.getAppLanguage(requireContext())==Locale.JAPANESE){
                     view1.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_us_ja_1)
                     view2.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_us_ja_2)
                 }else{
                     view1.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_us_en_1)
                     view2.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_us_en_2)
                 }
             }
        }else{
            if (LanguageUtils.isSimplifiedChinese(requireContext())){
                view1.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_jp_zh_1)
                view2.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_jp_zh_2)
            }else{
                if (MultiLanguages.getAppLanguage(requireContext())==Locale.JAPANESE){
                    view1.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_jp_ja_1)
                    view2.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_jp_ja_2)
                }else{
                    view1.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_jp_en_1)
                    view2.setImageResource(R.mipmap.ctl_mode_iv_desc_bg_jp_en_2)
                }
            }
        }
    }

    /**
     * Arrow clicks set the buttons and icons directly and move the pager. setCurrentItem also
     * fires onPageSelected when the page changes, which applies the same state.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close,R.id.btn_close2 -> {
                // Removes only this fragment; this code leaves the parent's container visibility
                // as it is.
                requireParentFragment().childFragmentManager.beginTransaction().remove(this).commit()
            }
            R.id.btn_left -> {
                binding.btnLeft.isEnabled = false
                binding.btnRight.isEnabled = true
                binding.viewPager.setCurrentItem(0)
                binding.btnLeft.setImageResource(R.mipmap.icon_arrow_left_gray)
                binding.btnRight.setImageResource(R.mipmap.icon_arrow_right_green)
            }
            R.id.btn_right -> {
                binding.btnLeft.isEnabled = true
                binding.btnRight.isEnabled = false
                binding.viewPager.setCurrentItem(1)
                binding.btnLeft.setImageResource(R.mipmap.icon_arrow_left_green)
                binding.btnRight.setImageResource(R.mipmap.icon_arrow_right_gray)
            }
            else -> {

            }
        }
    }


}
