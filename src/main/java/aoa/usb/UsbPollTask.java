/*
 * Raises the calling thread to the urgent-display priority, -8, and then runs
 * UsbDeviceHelper.readLoop on that thread.
 */
package aoa.usb;

import android.os.Process;

import com.peldevo.aoalibrary.host.UsbDeviceHelper;

public final class UsbPollTask implements Runnable
{
	public final UsbDeviceHelper helper;

	public UsbPollTask(UsbDeviceHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void run()
	{
		Process.setThreadPriority(-8);
		UsbDeviceHelper.readLoop(this.helper);
	}
}
