package unnamed;

import java.io.IOException;

/**
 * Receives a ConnectionRequest's outcome: an IOException on failure or the HttpResponse on
 * success.
 */
public interface ResultCallback {
    void onFailure(ConnectionRequest req, IOException e);

    void onSuccess(ConnectionRequest req, HttpResponse resp);
}
