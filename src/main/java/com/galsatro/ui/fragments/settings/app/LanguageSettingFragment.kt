/*
 * Lets the user pick the app language. Each option row stores a code under the MMKV key
 * "LANGUAGE", applies it through MultiLanguages, redraws the check marks and then exits the app.
 * resetCheck and initLanguageUI run as a pair, clearing every check image before drawing one for
 * the stored code. The stored code, not the current locale, decides which row is checked.
 */
package com.galsatro.ui.fragments.settings.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.databinding.FragmentLanguageSettingBinding
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.hjq.language.MultiLanguages
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.util.Locale

class LanguageSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentLanguageSettingBinding>() {

    override fun initVariableId(): Int = 0

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_language_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consumes taps on the root so they do not fall through to views beneath it.
        view.setOnClickListener { }

        binding.groupEnglish.setOnClickListener {
            // The code is written to MMKV before the locale changes, so initLanguageUI, which
            // reads MMKV, marks the new choice.
            MMKVClient.encode("LANGUAGE", "en")
            MultiLanguages.setAppLanguage(requireContext(), Locale.ENGLISH)
            resetCheck()
            initLanguageUI()
            restart()
        }

        binding.groupChinese.setOnClickListener {

            MMKVClient.encode("LANGUAGE", "zh")
            MultiLanguages.setAppLanguage(requireContext(), Locale.CHINESE)
            resetCheck()
            initLanguageUI()
            restart()
        }

        binding.groupFollowSystem.setOnClickListener {
            MMKVClient.encode("LANGUAGE", "system")
            // Follow-system stores "system" and clears the app language override instead of
            // setting a Locale.
            MultiLanguages.clearAppLanguage(requireContext())
            resetCheck()
            initLanguageUI()
            restart()
        }


        binding.back.setOnClickListener {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }

        initLanguageUI()
    }

    private fun resetCheck() {
        Glide.with(requireContext())
            .clear(binding.chineseCheck)
        Glide.with(requireContext())
            .clear(binding.englishCheck)
        Glide.with(requireContext())
            .clear(binding.japaneseCheck)
        Glide.with(requireContext())
            .clear(binding.followSystemCheck)
    }

    private fun initLanguageUI() {
        // A missing key and a null result both fall back to "system". Codes other than en, zh and
        // ja, such as "system", check the follow-system row. For example, a stored "zh" draws
        // ic_check into chineseCheck.
        when (MMKVClient.decodeString("LANGUAGE", "system") ?: "system") {
            "en" -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.englishCheck)
            }
            "zh" -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.chineseCheck)
            }
            "ja" -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.japaneseCheck)
            }
            else -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.followSystemCheck)
            }
        }
    }

    /**
     * Shows the restart-needed string as a long toast, then calls AppManager's appExit, ending the
     * flow that each option row starts.
     */
    private fun restart() {
        ToastUtils.showLong(getString(R.string.app_config_need_restart))
        AppManager.getAppManager().appExit()
    }
}
