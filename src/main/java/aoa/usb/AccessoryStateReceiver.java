/*
 * Turns USB broadcasts into changes to the shared state and UsbStatus fields of one
 * AccessoryHelper. Those changes are then acted on by processState, which runs either directly
 * from here or on the helper's 200 ms timer. AccessoryReader checks UsbStatus to decide when its
 * loop ends.
 */
package aoa.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.peldevo.aoalibrary.accessory.AccessoryHelper;

/**
 * Maps USB broadcasts onto helper.state: AccessoryWaitingConn on connect or granted permission,
 * AccessoryWaitingDiscon when a disconnect arrives in AccessoryConnected, otherwise
 * AccessoryDisconnected.
 */
public final class AccessoryStateReceiver extends BroadcastReceiver
{
	public final AccessoryHelper helper;

	public AccessoryStateReceiver(AccessoryHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("android.hardware.usb.action.USB_STATE"))
		{
			Bundle extras = intent.getExtras();
			// getBoolean returns false when the extra is absent, so such a broadcast is handled as
			// a disconnect.
			boolean connected = extras.getBoolean("connected");
			AccessoryHelper.logger.e("USB_STATE: " + connected);
			if (connected)
			{
				if (this.helper.state != AccessoryHelper.AccessoryWaitingConn)
				{
					this.helper.state = AccessoryHelper.AccessoryWaitingConn;
				}
			} else if (this.helper.state == AccessoryHelper.AccessoryConnected)
			{
				// Only AccessoryConnected goes through processState; any other state drops straight to
				// AccessoryDisconnected.
				this.helper.state = AccessoryHelper.AccessoryWaitingDiscon;
				AccessoryHelper.processState(helper);
			} else
			{
				this.helper.state = AccessoryHelper.AccessoryDisconnected;
				AccessoryHelper.logger.e("AccessoryDisconnected");
			}
		}
		// Only a granted reply moves state to AccessoryWaitingConn; a denied reply leaves state
		// unchanged.
		if ("com.android.example.USB_PERMISSION".equals(action))
		{
			synchronized (this)
			{
				if (intent.getBooleanExtra("permission", false))
				{
					if (this.helper.state != AccessoryHelper.AccessoryWaitingConn)
					{
						this.helper.state = AccessoryHelper.AccessoryWaitingConn;
					}
				}
			}
		}
		// An attach is only logged, so the move to AccessoryWaitingConn depends on a USB_STATE or
		// permission broadcast.
		if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action))
		{
			AccessoryHelper.logger.e("ACTION_USB_ACCESSORY_ATTACHED");
		} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action))
		{
			// UsbStatus is set first, so AccessoryReader's loop ends at its next check, which
			// comes after its current blocking read returns.
			AccessoryHelper.UsbStatus = AccessoryHelper.USB_DISCONNECT;
			if (this.helper.state == AccessoryHelper.AccessoryConnected)
			{
				this.helper.state = AccessoryHelper.AccessoryWaitingDiscon;
				// Calls processState at once, so AccessoryWaitingDiscon is handled now instead of
				// on the next timer tick.
				AccessoryHelper.processState(helper);
			} else
			{
				this.helper.state = AccessoryHelper.AccessoryDisconnected;
				AccessoryHelper.logger.e("AccessoryDisconnected");
			}
			AccessoryHelper.logger.e("UsbManager.ACTION_USB_ACCESSORY_DETACHED.....");
		}
	}
}
