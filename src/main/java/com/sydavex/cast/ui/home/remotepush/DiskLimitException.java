/*
 * Unchecked exception that carries two long values, available and max, along with a fixed
 * user-facing message.
 */
package com.sydavex.cast.ui.home.remotepush;

public final class DiskLimitException extends RuntimeException {
    public final long available;
    public final long max;

    public DiskLimitException(long available, long max) {
        super("内存占用过高，请先清楚无用文件");
        this.available = available;
        this.max = max;
    }
}
