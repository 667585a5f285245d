package com.huawei.hisight.hisight.media.decoder.render;

import android.content.Context;

/**
 * How a video decoder is set up: codec type, the latency frames are held back by, how late a frame
 * may be before it is dropped, and whether the packets' MediaCodec flags are passed on. The
 * context (may be null) enables vsync-aligned release.
 */
public class DecoderConfig {
    public final Context context;
    public final String mimeType;
    public final long latencyUs;
    public final long maxLateUs;
    public final boolean useBufferFlags;

    public DecoderConfig(Context context, String mimeType, long latencyUs, long maxLateUs, boolean useBufferFlags) {
        this.context = context;
        this.mimeType = mimeType;
        this.latencyUs = latencyUs;
        this.maxLateUs = maxLateUs;
        this.useBufferFlags = useBufferFlags;
    }
}
