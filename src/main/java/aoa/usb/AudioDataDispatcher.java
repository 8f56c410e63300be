/*
 * Delivers one audio chunk through onAudioData to each UsbDeviceListener of a UsbDeviceHelper
 * whose weak reference is still set. The loop holds the helper's monitor, so it never overlaps
 * other blocks synchronized on that helper.
 */
package aoa.usb;

import com.peldevo.aoalibrary.host.UsbDeviceHelper;
import com.peldevo.aoalibrary.host.UsbDeviceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AudioDataDispatcher implements Runnable
{
	public final UsbDeviceHelper helper;
	public final byte[] data;
	public final int length;

	public AudioDataDispatcher(UsbDeviceHelper helper, byte[] data, int length)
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
				UsbDeviceListener listener = lis != null ? lis.get() : null;
				if (listener != null)
				{
					// data is passed as given, and length tells how many leading bytes are valid.
					listener.onAudioData(data, length);
				}
			}
		}
	}
}
