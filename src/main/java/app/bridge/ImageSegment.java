package app.bridge;

/**
 * One AR8030 image segment: image offset, flash offset, compressed size, decompressed size.
 */
public final class ImageSegment {
    public long imageOffset;
    public long flashOffset;
    public long compressedSize;
    public long decompressedSize;
}
