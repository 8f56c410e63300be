/*
 * Pairs a PacketState with a 131072-byte (128 KiB) receive buffer, both created with the object.
 */
package aoa.usb;

import com.peldevo.aoalibrary.accessory.listen.ArlinkDataListener;

public final class ReceiveBuffer
{
	public final PacketState state = new PacketState();
	public final byte[] buffer = new byte[131072];

	public ReceiveBuffer(ArlinkDataListener listen)
	{
	}
}
