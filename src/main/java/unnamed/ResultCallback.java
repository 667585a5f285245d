package unnamed;

import java.io.IOException;

import okhttp3.Call;

/**
 * Receives a Call's outcome: an IOException on failure or the HttpResponse on
 * success.
 */
public interface ResultCallback {
    void onFailure(Call req, IOException e);

    void onSuccess(Call req, HttpResponse resp);
}
