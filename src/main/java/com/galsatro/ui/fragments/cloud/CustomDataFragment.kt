package com.galsatro.ui.fragments.cloud

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import com.galsatro.R
import com.galsatro.databinding.FragmentCustomDataBinding
import com.galsatro.ui.activities.CloudActivity
import com.galsatro.ui.viewmodel.CloudyViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

/**
 * Lets the user send the flight data to the cloud over UDP (ip:port, forwarded by the MAVLink
 * forwarder) or MQTT (broker URL, anonymous or with user and password), or turn it off; checks the
 * input, saves it to MMKV and removes itself from CloudActivity.
 */
class CustomDataFragment : BaseVmDbFragment<CloudyViewModel, FragmentCustomDataBinding>() {
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_custom_data

    override fun initVariableId() = 0

    override fun isActivityViewModel() = true

    /** Spinner positions: 0 UDP, 1 MQTT, 2 disabled (stored as ""). */
    private val flowTypes = listOf("UDP", "MQTT", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.spinner.setEntries(listOf("UDP", "MQTT", getString(R.string.app_disable)), Color.BLACK)
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.udpConfig.visibility = if (position == 0) View.VISIBLE else View.GONE
                binding.mqttConfig.visibility = if (position == 1) View.VISIBLE else View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.mqttAnonymous.setOnCheckedChangeListener { _, anonymous ->
            binding.mqttUserName.isEnabled = !anonymous
            binding.mqttPassword.isEnabled = !anonymous
        }
        binding.back.setOnClickListener { close() }
        binding.save.setOnClickListener { if (save()) close() }

        val type = MMKVClient.decodeString("CLOUD_DATA_FLOW_TYPE", "") ?: ""
        binding.spinner.setSelection(flowTypes.indexOf(type).coerceAtLeast(0))
        binding.udpUrl.setText(MMKVClient.decodeString("CLOUD_UDP_URL", ""))
        binding.mqttUrl.setText(MMKVClient.decodeString("CLOUD_MQTT_URL", ""))
        binding.mqttUserName.setText(MMKVClient.decodeString("CLOUD_MQTT_USER_NAME", ""))
        binding.mqttPassword.setText(MMKVClient.decodeString("CLOUD_MQTT_PASSWORD", ""))
        binding.mqttAnonymous.isChecked = viewModel.mqttAnonymousLogin.value ?: true
    }

    /** Returns false (with a toast) when the address does not fit the chosen type. */
    private fun save(): Boolean {
        val type = flowTypes[binding.spinner.selectedItemPosition.coerceAtLeast(0)]
        when (type) {
            "UDP" -> {
                val url = binding.udpUrl.text.toString().trim()
                val port = url.substringAfterLast(':', "").toIntOrNull() ?: -1
                if (!url.contains(':') || url.substringBeforeLast(':').isEmpty() || port !in 1..65535) {
                    return tip(R.string.app_udp_url_not_match)
                }
                MMKVClient.encode("CLOUD_UDP_URL", url)
            }
            "MQTT" -> {
                val url = binding.mqttUrl.text.toString().trim()
                if (!Regex("^(tcp|ssl|ws|wss)://[^\\s:/]+(:[0-9]{1,5})?(/\\S*)?$").matches(url)) {
                    return tip(R.string.app_mqtt_url_not_match)
                }
                MMKVClient.encode("CLOUD_MQTT_URL", url)
                MMKVClient.encode("MQTT_ANONYMOUS_LOGIN", binding.mqttAnonymous.isChecked)
                MMKVClient.encode("CLOUD_MQTT_USER_NAME", binding.mqttUserName.text.toString())
                MMKVClient.encode("CLOUD_MQTT_PASSWORD", binding.mqttPassword.text.toString())
            }
        }
        MMKVClient.encode("CLOUD_DATA_FLOW_TYPE", type)
        return true
    }

    private fun tip(text: Int): Boolean {
        Toast.makeText(requireContext(), getString(text), Toast.LENGTH_LONG).show()
        return false
    }

    private fun close() {
        (requireActivity() as CloudActivity).run {
            refreshCache()
            supportFragmentManager.beginTransaction().remove(this@CustomDataFragment).commitAllowingStateLoss()
        }
    }
}
