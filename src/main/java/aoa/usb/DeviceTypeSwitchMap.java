/*
 * Maps each DEVICE_TYPE ordinal to a case number: 1 for TYPE_8020, 2 for TYPE_8030 and 0 for any
 * other constant. If a constant is missing, the NoSuchFieldError is caught and its slot stays 0.
 */
package aoa.usb;

import com.peldevo.aoalibrary.DEVICE_TYPE;

public abstract class DeviceTypeSwitchMap
{
	public static final int[] $SwitchMap$com$fly$aoalibrary$DEVICE_TYPE;

	static
	{
		$SwitchMap$com$fly$aoalibrary$DEVICE_TYPE = new int[DEVICE_TYPE.values().length];
		try
		{
			$SwitchMap$com$fly$aoalibrary$DEVICE_TYPE[DEVICE_TYPE.TYPE_8020.ordinal()] = 1;
		} catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			$SwitchMap$com$fly$aoalibrary$DEVICE_TYPE[DEVICE_TYPE.TYPE_8030.ordinal()] = 2;
		} catch (NoSuchFieldError ignored)
		{
		}
	}
}
