package unnamed;

import android.view.SurfaceHolder;

import com.sydavex.cast.ui.home.HomeActivity;

import kotlin.jvm.functions.Function1;

/**
 * The play overlay's surface on the home screen: onReady gets the surface once it is there,
 * onReleased when it goes (the overlay was taken off or the screen left).
 */
public final class PlaySurfaceCallback implements SurfaceHolder.Callback {
    public final HomeActivity activity;
    public final PlayActivityBinding binding;
    public final Function1 onReady;
    public final Function1 onReleased;

    public PlaySurfaceCallback(HomeActivity activity, PlayActivityBinding binding, Function1 onReady, Function1 onReleased) {
        this.activity = activity;
        this.binding = binding;
        this.onReady = onReady;
        this.onReleased = onReleased;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void surfaceCreated(SurfaceHolder holder) {
        binding.secondary.requestFocus();
        onReady.invoke(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void surfaceDestroyed(SurfaceHolder holder) {
        onReleased.invoke(null);
    }
}
