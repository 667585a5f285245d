package unnamed;

import java.io.File;

/** A listener in ConfigHolder.listeners: the server's calls plus the progress of a received file. */
public interface TaskListener extends ServerListener {
    void showProgress(int sent);

    void resetProgress();

    void onFileReady(File localFile, boolean success);

    void onFileSaved(File savedFile, boolean success);
}
