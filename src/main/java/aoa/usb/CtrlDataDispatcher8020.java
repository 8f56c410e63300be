/*
 * Delivers one control chunk through onCtrlData, tagged DEVICE_TYPE.TYPE_8020, to each live
 * UsbDeviceListener of a UsbDeviceHelper. The loop holds the helper's monitor, so it never
 * overlaps other code synchronized on the same helper.
 */
package aoa.usb;

import com.peldevo.aoalibrary.DEVICE_TYPE;
import com.peldevo.aoalibrary.host.UsbDeviceHelper;
import com.peldevo.aoalibrary.host.UsbDeviceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CtrlDataDispatcher8020 implements Runnable
{
	public final UsbDeviceHelper helper;
	public final byte[] data;
	public final int length;

	public CtrlDataDispatcher8020(UsbDeviceHelper helper, byte[] data, int length)
	{
		this.helper = helper;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run()
	{
		synchronized (this.helper)
		{
			ArrayList<WeakReference<UsbDeviceListener>> ls = helper.listeners;
			for (WeakReference<UsbDeviceListener> lis : ls)
			{
				// Null entries and cleared weak references are skipped, not removed from the list.
				UsbDeviceListener listener = lis != null ? lis.get() : null;
				if (listener != null)
				{
					listener.onCtrlData(data, length, DEVICE_TYPE.TYPE_8020);
				}
			}
		}
	}
}
