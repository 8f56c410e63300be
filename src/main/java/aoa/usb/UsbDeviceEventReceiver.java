/*
 * Handles USB host broadcasts for one UsbDeviceHelper. A granted permission reply names a device;
 * if its vendor and product ids match a known type, the helper records the device and then
 * configures it and starts reading. A detach always calls disconnect. An attach rediscovers the
 * device and restarts reading, but only when usbStatus is USB_DISCONNECT. The branches that change
 * the helper hold this receiver's monitor, which serializes them within this instance.
 */
package aoa.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.peldevo.aoalibrary.DEVICE_TYPE;
import com.peldevo.aoalibrary.host.UsbDeviceHelper;

public final class UsbDeviceEventReceiver extends BroadcastReceiver
{
	public final UsbDeviceHelper helper;

	public UsbDeviceEventReceiver(UsbDeviceHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.android.example.USB_DEVICE_PERMISSION".equals(action))
		{
			UsbDeviceHelper.logger.e("usb ACTION_USB_PERMISSION");
			// Cleared on every permission reply, granted or denied, even when usbStatus is USB_CONNECTED.
			this.helper.permissionRequested = false;
			// A reply is ignored after the flag reset when usbStatus is USB_CONNECTED.
			if (this.helper.usbStatus != UsbDeviceHelper.USB_CONNECTED) synchronized (this)
			{
				// The device extra can be absent; a granted reply without a device then changes
				// nothing beyond the flag reset.
				UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(
						"device");
				if (intent.getBooleanExtra("permission", false))
				{
					if (usbDevice != null)
					{
						UsbDeviceHelper.logger.e("BroadcastReceiver " +
								"ACTION_USB_PERMISSION");
						DEVICE_TYPE deviceType = null;
						// For example, vendor 0xAAAA with product 0xAA97 gives TYPE_8020, and
						// 0x1D6B with 0x8030 gives TYPE_8030; any other pair returns before the
						// helper is touched.
						if (usbDevice.getVendorId() == 0xAAAA
								&& usbDevice.getProductId() == 0xAA97)
						{
							deviceType = DEVICE_TYPE.TYPE_8020;
						} else if (usbDevice.getVendorId() == 0x1D6B
								&& usbDevice.getProductId() == 0x8030)
						{
							deviceType = DEVICE_TYPE.TYPE_8030;
						}
						if (deviceType == null)
						{
							return;
						}
						this.helper.deviceType = deviceType;
						this.helper.usbDevice = usbDevice;
						try
						{
							// startReading runs only after configureDevice returns normally. If
							// either call throws, the exception is printed and deviceType and
							// usbDevice keep their new values.
							this.helper.configureDevice();
							this.helper.startReading();
						} catch (Exception e)
						{
							e.printStackTrace();
							return;
						}
					}
				} else
				{
					UsbDeviceHelper.logger.d("permission denied for device " + usbDevice);
				}
				return;
			}
		}
		else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			// Logs usbStatus and interfaceCount as they were before disconnect.
			UsbDeviceHelper.logger.e("Detecting the usb remove " + this.helper.usbStatus + "    " + this.helper.interfaceCount);
			synchronized (this)
			{
				UsbDeviceHelper.logger.e("Detecting the usb remove");
				// disconnect is called whatever the current usbStatus is.
				this.helper.disconnect();
			}
		} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			UsbDeviceHelper.logger.e("Detecting the usb adding");
			synchronized (this)
			{
				int status = this.helper.usbStatus;
				// An attach restarts reading only when usbStatus is USB_DISCONNECT. Other states ignore it.
				if (UsbDeviceHelper.USB_DISCONNECT == status)
				{
					UsbDeviceHelper.logger.e(String.format("UsbStatus = %d", status));
					try {
						// If findDevice or startReading throws, the error is printed and nothing
						// retries until the next attach broadcast.
						this.helper.findDevice();
						this.helper.startReading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
