package com.huawei.hisight.hisight.media;

/**
 * Size of the mirrored video, for the decoder and for mapping remote-control coordinates.
 */
public class MediaConfig {
    private final int width;
    private final int height;

    public MediaConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
