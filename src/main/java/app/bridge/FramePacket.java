package app.bridge;

/**
 * A data packet with an index and an optional extra value.
 */
public final class FramePacket {
    /** Packet payload. */
    public final byte[] data;
    public final int index;
    /** True when created with the three-argument constructor. */
    public final boolean hasIndex;
    /** Extra value, 0 unless given. */
    public final int extra;

    /**
     * Leaves hasIndex false and extra 0 even though an index is stored.
     */
    public FramePacket(byte[] data, int index) {
        this.data = data;
        this.index = index;
        this.hasIndex = false;
        this.extra = 0;
    }

    /**
     * Stores total in extra and marks hasIndex true.
     */
    public FramePacket(int index, byte[] data, int total) {
        this.data = data;
        this.index = index;
        this.hasIndex = true;
        this.extra = total;
    }
}
