package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sydavex.cast.ui.home.picture.ShowPictureActivity;

/** A runnable posted to a view; kind 5 hides a faded-out view, kind 18 shows ShowPictureActivity's picture. */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public ViewRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((android.view.View) owner).setVisibility(android.view.View.GONE);
            return;
        }
        ShowPictureActivity activity = (ShowPictureActivity) owner;
        if (activity.isFinishing() || activity.path == null || activity.path.isEmpty()) {
            return;
        }
        // Decoded at a size near the view's, so a large photo doesn't exhaust memory.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.path, bounds);
        int target = Math.max(Math.max(activity.binding.pictureView.getWidth(), activity.binding.pictureView.getHeight()), 1920);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(activity.path, options);
        if (bitmap == null) {
            ToastUtils.show(activity, "进入失败");
            activity.finish();
            return;
        }
        activity.binding.pictureView.setImageBitmap(bitmap);
    }
}
