package unnamed;

import android.content.Intent;
import android.view.SurfaceHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.castpluskit.PlayerClient;
import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;

/** The play screen's surface: once it is there the cast shows on it, and pauses when it goes. */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final CastPlusPlayActivity activity;

    public SurfaceCallback(CastPlusPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PlayerClient.getInstance().setHiSightSurface(holder.getSurface());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(CastPlusService.actionPlay));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(CastPlusService.actionPause));
        PlayerClient.getInstance().setHiSightSurface(null);
    }
}
