package aoa.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.peldevo.aoalibrary.accessory.AccessoryHelper;

/**
 * Maps USB broadcasts onto helper.state: 1 on connect or granted permission, 3 when a disconnect
 * arrives in state 2, otherwise 4.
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
			boolean connected = extras.getBoolean("connected");
			AccessoryHelper.logger.e("USB_STATE: " + connected);
			if (connected)
			{
				if (this.helper.state != 1)
				{
					this.helper.state = 1;
				}
			} else if (this.helper.state == 2)
			{
				// Only state 2 goes through processState; any other state drops straight to 4.
				this.helper.state = 3;
				AccessoryHelper.processState(helper);
			} else
			{
				this.helper.state = 4;
				AccessoryHelper.logger.e("AccessoryDisconnected");
			}
		}
		if ("com.android.example.USB_PERMISSION".equals(action))
		{
			synchronized (this)
			{
				if (intent.getBooleanExtra("permission", false))
				{
					if (this.helper.state != 1)
					{
						this.helper.state = 1;
					}
				}
			}
		}
		if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action))
		{
			AccessoryHelper.logger.e("ACTION_USB_ACCESSORY_ATTACHED");
		} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action))
		{
			// Setting UsbStatus first lets AccessoryReader leave its loop after its current read
			// returns.
			AccessoryHelper.UsbStatus = AccessoryHelper.USB_DISCONNECT;
			if (this.helper.state == 2)
			{
				this.helper.state = 3;
				AccessoryHelper.processState(helper);
			} else
			{
				this.helper.state = 4;
				AccessoryHelper.logger.e("AccessoryDisconnected");
			}
			AccessoryHelper.logger.e("UsbManager.ACTION_USB_ACCESSORY_DETACHED.....");
		}
	}
}
