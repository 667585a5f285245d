package com.yueshi.mediarender.image;

/**
 * The older picture screen (yueshi package): the fenvinia one's, with the handler type (1) that
 * names this class.
 */
public class ImageActivity extends com.fenvinia.image.ImageActivity {
    public ImageActivity() {
        super(1);
    }
}
