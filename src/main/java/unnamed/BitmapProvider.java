package unnamed;

import android.graphics.Bitmap;

/** Hands out bitmaps and takes them back. */
public interface BitmapProvider {
    Bitmap obtain(int width, int height, Bitmap.Config config);

    Bitmap obtainDirty(int width, int height, Bitmap.Config config);

    void release(Bitmap bitmap);
}
