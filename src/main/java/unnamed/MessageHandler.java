package unnamed;

import android.os.Handler;

/**
 * Handler that SharedState keeps for the whole process and timer tasks post their ticks to.
 */
public class MessageHandler extends Handler {
}
