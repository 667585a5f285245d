package unnamed;

import android.graphics.Bitmap;

/** Told about the stages of a bitmap decode. */
public interface DecodeCallbacks {
    void onBoundsObtained();

    void onDecodeComplete(BitmapProvider pool, Bitmap bitmap);
}
