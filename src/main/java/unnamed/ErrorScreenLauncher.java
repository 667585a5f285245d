package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Tells the user that a cast (type 1 DLNA, 2 AirPlay) failed, with the engine's message. */
public final class ErrorScreenLauncher implements Runnable {
    public final Context context;
    public final int type;
    public final String message;

    public ErrorScreenLauncher(Context context, int type, String message) {
        this.context = context;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        String text = context.getString(type == 2 ? com.sydavex.cast.R.string.cast_failed_airplay
                : com.sydavex.cast.R.string.cast_failed_dlna, message);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
