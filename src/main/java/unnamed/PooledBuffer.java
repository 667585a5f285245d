package unnamed;

/**
 * Item that LpPool hands out and takes back.
 */
public final class PooledBuffer {
}
