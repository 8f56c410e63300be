/*
 * Edits the communication settings (serial port, UDP or TCP) held in DeviceConfigViewModel, with a
 * spinner choosing the type and the fields prefilled from MMKV. Choosing a type posts its position
 * to viewModel.communicateType and calls that type's loader, which rebuilds its adapters and fills
 * its fields from stored values. Editor-action handlers on the text fields validate input and
 * write it into view model properties. Save calls viewModel.saveConfig and then posts pageStep 1,
 * and back posts pageStep 0. initConfig runs before any of this setup.
 */
package com.galsatro.ui.fragments.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import com.galsatro.R
import com.galsatro.databinding.FragmentCommunicateConfigBinding
import com.galsatro.ui.viewmodel.DeviceConfigViewModel
import com.jackiepenghe.serialportlibrary.SerialPortManager
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class CommunicateConfigFragment :
    BaseVmDbFragment<DeviceConfigViewModel, FragmentCommunicateConfigBinding>() {
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_communicate_config

    override fun initVariableId() = 3

    override fun isActivityViewModel() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initConfig()
        initCommunicateType()
        binding.save.setOnClickListener {
            viewModel.saveConfig()
            viewModel.pageStep.postValue(1)
        }
        binding.back.setOnClickListener {
            viewModel.pageStep.postValue(0)
             }
    }

    private fun initCommunicateType() {
        // The position order (0 serial, 1 UDP, 2 TCP) must match the when in onItemSelected and
        // the int stored under COMMUNICATE_TYPE, which is restored directly as a position.
        val types = arrayOf(getString(R.string.app_serial_port), "UDP", "TCP")
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, types)
        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        binding.communicateType.adapter = adapter

        val type = MMKVClient.decodeInt("COMMUNICATE_TYPE", 0)
        binding.communicateType.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // postValue delivers the value asynchronously on the main thread, so observers see
                // it after this callback returns.
                viewModel.communicateType.postValue(position)
                when (position) {
                    0 -> {
                        // Each selection rebuilds the adapters and reloads stored values, which
                        // overwrites any unsaved text in that type's fields.
                        initUartBaudRate()
                        initUartDevice()
                    }
                    1 -> {
                        initUDP()
                    }
                    2 -> {
                        initTCP()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // The selection is applied after the listener is attached, so the restored type can
        // trigger its loader.
        binding.communicateType.setSelection(type)

        // The UDP ip field and tcpIp both write viewModel.ipAddress, and both are prefilled from
        // the same COMMUNICATE_IP key. Returning true consumes the editor action.
        binding.ip.setOnEditorActionListener { v, actionId, event ->
            try {
                viewModel.ipAddress = v.text.toString()
                KeyBoardUtils.closeKeyboard(v as EditText, requireContext())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        // Ports outside 1024..65535 fall back to the default port
        binding.udpListenerPort.setOnEditorActionListener { v, actionId, event ->
            try {
                // parseInt throws on empty or non-numeric text. The catch then leaves listenerPort
                // unchanged, and the keyboard stays open because closeKeyboard comes after the
                // parse. For example, 80 becomes 14550, while 8080 is kept.
                val port = Integer.parseInt(v.text.toString())
                val result = if (1024 <= port && port < 65536) {
                    port
                } else {
                    14550
                }
                KeyBoardUtils.closeKeyboard(v as EditText, requireContext())
                viewModel.listenerPort = result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        binding.udpRemotePort.setOnEditorActionListener { v, actionId, event ->
            try {
                val port = Integer.parseInt(v.text.toString())
                // This uses the same range rule as the listener port. For example, 65536 falls
                // back to 14550.
                val result = if (1024 <= port && port < 65536) {
                    port
                } else {
                    14550
                }
                KeyBoardUtils.closeKeyboard(v as EditText, requireContext())
                viewModel.sendPort = result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        binding.tcpIp.setOnEditorActionListener { v, actionId, event ->
            try {
                KeyBoardUtils.closeKeyboard(v as EditText, requireContext())
                viewModel.ipAddress = v.text.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        binding.tcpPort.setOnEditorActionListener { v, actionId, event ->
            try {
                // The TCP fallback is 14400 rather than 14550. For example, 500 gives 14400.
                val port = Integer.parseInt(v.text.toString())
                val result = if (1024 <= port && port < 65536) {
                    port
                } else {
                    14400
                }
                KeyBoardUtils.closeKeyboard(v as EditText, requireContext())
                viewModel.tcpPort = result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }

    private fun initUDP() {
        val ip = MMKVClient.decodeString("COMMUNICATE_IP", "")
        val listenerPort = MMKVClient.decodeInt("LISTENER_PORT", 14550)
        val sendPort = MMKVClient.decodeInt("SEND_PORT", 14550)
        ip?.let { binding.ip.setText(it) }
        binding.udpListenerPort.setText(listenerPort.toString())
        binding.udpRemotePort.setText(sendPort.toString())
    }

    private fun initTCP() {
        val ip = MMKVClient.decodeString("COMMUNICATE_IP", "")
        val port = MMKVClient.decodeInt("TCP_PORT", 14400)
        ip?.let { binding.tcpIp.setText(it) }
        binding.tcpPort.setText(port.toString())
    }

    private fun initUartDevice() {
        val devices = SerialPortManager.getAllDevicesPath()
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, devices)
        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        binding.uart.adapter = adapter

        // With no serial devices the adapter stays empty and no selection listener is attached, so
        // uartDevice is not set here.
        if (devices.isEmpty()) return

        // If the stored path is not among the current devices, indexOf returns -1 and the first
        // device is selected.
        var index = devices.indexOf(MMKVClient.decodeString("UART_PATH", ""))
        if (index < 0 || index > devices.size - 1) {
            index = 0
        }
        binding.uart.setSelection(index)
        binding.uart.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                viewModel.uartDevice = adapter.getItem(position) ?: ""
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun initUartBaudRate() {
        val rates = arrayOf("38400", "57600", "115200")
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, rates)
        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        // The stored int is compared as text against the three entries. An unlisted rate such as
        // 9600 gives -1 and falls back to index 2, which is 115200.
        var index = rates.indexOf(MMKVClient.decodeInt("UART_BAUD_RATE", 115200).toString())
        if (index < 0 || index > rates.size - 1) {
            index = 2
        }
        binding.baudRate.adapter = adapter
        binding.baudRate.setSelection(index)

        binding.baudRate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A missing item falls back to 115200, which is also the default stored rate.
                viewModel.baudRate = (adapter.getItem(position) ?: "115200").toInt()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
