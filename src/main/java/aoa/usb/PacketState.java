package aoa.usb;

/**
 * Parse progress for one incoming packet. All counters start at 0, and the header holds 16 bytes.
 */
public final class PacketState
{

	/**
	 * 起始标志
	 */
	public int state = 0;

	/**
	 * 包的总长度
	 */
	public int length = 0;

	/**
	 * 接收到的帧的实际偏移值
	 */
	public int offset = 0;

	/**
	 * 帧头信息
	 */
	public final byte[] header = new byte[16];

	/**
	 * flag值
	 */
	public int flags = 0;

	/**
	 * 包起始标记
	 */
	public int count = 0;

	/**
	 * 分包索引值(分包的第几个包)
	 * 初次是 0 到后边是1
	 */
	public int index = 0;

	/**
	 * 校验值
	 */
	public int checksum = 0;

}
