package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvinia.video.MediaController;
import com.fenvinia.video.VideoActivity;

/**
 * Main-thread handler; kind picks the owner. 0 MediaController: message 1 hides the controls.
 * 2 VideoActivity: message 1 (a stop command, 1500 ms later) and message 3 (the 30 s loading
 * timeout) finish the player.
 */
public final class CallbackHandler extends Handler {
    public final Object owner;
    public final int kind;

    public CallbackHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                if (msg.what == 1) ((MediaController) owner).hideControls();
                break;
            default: {
                VideoActivity activity = (VideoActivity) owner;
                if (msg.what == 1 || msg.what == 3) activity.finish();
                break;
            }
        }
    }
}
