package app.bridge;

/**
 * One partition of an AR8030 image. The upload reserves the table but does not fill it.
 */
public final class PartEntry {
}
