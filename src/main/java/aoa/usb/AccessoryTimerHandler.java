/*
 * Drives AccessoryHelper.processState as a 200 ms polling loop. Each message 0 posts the next one
 * before processing, so the loop continues even when processState throws.
 */
package aoa.usb;

import android.os.Handler;
import android.os.Message;

import com.peldevo.aoalibrary.accessory.AccessoryHelper;

public final class AccessoryTimerHandler extends Handler
{
	public final AccessoryHelper helper;

	public AccessoryTimerHandler(AccessoryHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
				case 0:
					this.helper.handler.sendEmptyMessageDelayed(0, 200);
					AccessoryHelper.processState(this.helper);
					break;
				default:
					break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
