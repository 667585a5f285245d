package unnamed;

/**
 * Runs 60 s after the cast server started: an engine that has not reported its server by then is
 * reported as failed.
 */
public final class TimeoutTask implements Runnable {
    @Override
    public void run() {
        if (!CastSessions.started) {
            return;
        }
        if (ImageTintHelper.getFlag("dlna_result") == null) {
            XileCastHelper.onServerUpdate(1, false);
        }
        if (ImageTintHelper.getFlag("airplay_result") == null) {
            XileCastHelper.onServerUpdate(2, false);
        }
    }
}
