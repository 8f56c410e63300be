package app.bridge;

/**
 * One AR8030 image segment: image offset, flash offset, compressed size, decompressed size.
 */
public final class LongRecord {
    public long first;
    public long second;
    public long third;
    public long fourth;
}
