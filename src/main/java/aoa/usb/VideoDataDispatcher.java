package aoa.usb;

import com.peldevo.aoalibrary.DEVICE_TYPE;
import com.peldevo.aoalibrary.host.UsbDeviceHelper;
import com.peldevo.aoalibrary.host.UsbDeviceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Delivers one video frame through onVideoData to each live UsbDeviceListener of a
 * UsbDeviceHelper, always passing DEVICE_TYPE.TYPE_8020. The loop holds the helper's monitor, so
 * it never overlaps other code synchronized on that helper.
 */
public final class VideoDataDispatcher implements Runnable
{
	public final UsbDeviceHelper helper;
	public final byte[] data;
	public final int length;

	public VideoDataDispatcher(UsbDeviceHelper helper, byte[] data, int length)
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
				// Null entries and cleared weak references are skipped; data is passed as given,
				// with length giving the count of valid bytes.
				UsbDeviceListener listener = lis != null ? lis.get() : null;
				if (listener != null)
				{
					listener.onVideoData(data, length, DEVICE_TYPE.TYPE_8020);
				}
			}
		}
	}
}
