/*
 * Runs a blocking read loop on its own thread for as long as AccessoryHelper.UsbStatus stays
 * USB_CONNECTED. Each pass reads from the helper's inputStream into its shared readBuffer and
 * hands every positive-length chunk to each live listener through onData. A null stream or a
 * failed read waits 100 ms before the next pass. When the status changes, the loop ends,
 * pendingOpen is cleared and state is set to AccessoryDisconnected.
 */
package aoa.usb;

import android.os.Process;

import com.peldevo.aoalibrary.accessory.AccessoryHelper;
import com.peldevo.aoalibrary.accessory.AccessoryListener;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AccessoryReader implements Runnable
{
	public final AccessoryHelper helper;

	public AccessoryReader(AccessoryHelper helper)
	{
		this.helper = helper;
	}

	public final void run()
	{
		try
		{
			// -19 is the urgent-audio level, near the top of Android's range, so reads keep up
			// with the device.
			Process.setThreadPriority(-19);
			while (AccessoryHelper.UsbStatus == AccessoryHelper.USB_CONNECTED)
			{
				helper.pendingOpen = true;
				try
				{
					int len = 0;
					FileInputStream inputStream = helper.inputStream;
					if (inputStream != null)
					{
						// The read blocks, and the same readBuffer is refilled on the next pass,
						// so a listener that keeps the bytes must copy them before returning.
						len = inputStream.read(helper.readBuffer);
					} else
					{
						Thread.sleep(100);
					}
					if (len > 0)
					{
						ArrayList<WeakReference<AccessoryListener>> ls = helper.listeners;
						for (WeakReference<AccessoryListener> v : ls)
						{
							AccessoryListener listener = v != null ? v.get() : null;
							if (listener != null)
							{
								listener.onData(helper.readBuffer, len);
							}
						}

					} else
					{
						// Also reached when inputStream is null, because len stays 0, so a missing
						// stream logs this about every 100 ms.
						AccessoryHelper.logger.e("Read from AR8020 ERROR, len is: " + len);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					// The delay keeps a persistently failing stream from spinning the loop.
					Thread.sleep(100);
				}
			}
			// Reached once UsbStatus leaves USB_CONNECTED; AccessoryDisconnected matches the value
			// used by the state receiver.
			helper.pendingOpen = false;
			helper.state = AccessoryHelper.AccessoryDisconnected;
			AccessoryHelper.logger.e("AccessoryDisconnected");
		} catch (Exception e)
		{
			helper.pendingOpen = false;
			e.printStackTrace();
		}
	}
}
