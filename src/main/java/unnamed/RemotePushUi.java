/*
 * Shows a push transfer's progress in a PushProgressBinding and passes finished files on.
 * resetProgress shows the container with a zero count, and showProgress updates the bar and text
 * with the sent count. A successful onFileReady or onFileSaved hides the container and enqueues
 * the file as a FileItem on the dialog controller. onError shows a failure string and posts
 * hideRunnable three seconds later. Every method except showProgress first clears any pending
 * hideRunnable.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.view.View;

import com.sydavex.cast.ui.home.HomeActivity;

import java.io.File;
import java.util.Arrays;

import kotlin.Result;

public final class RemotePushUi implements TaskListener {
    public final HomeActivity activity;
    public final PushProgressBinding binding;
    public final RemoteWakeDialogController callback;
    public final FlowKey progressFormat;
    public final DeferredAction hideRunnable;

    public RemotePushUi(HomeActivity homeActivity, PushProgressBinding binding, RemoteWakeDialogController remoteWakeDialogController) {
        binding.getClass();
        remoteWakeDialogController.getClass();
        this.activity = homeActivity;
        this.binding = binding;
        this.callback = remoteWakeDialogController;
        // Supplies the format string through getValue, and each use formats one integer count into
        // it.
        this.progressFormat = new FlowKey(new DispatchAction(8, this));
        this.hideRunnable = new DeferredAction(16, this);
    }

    @Override
    public final void showProgress(int sent) {
        PushProgressBinding binding = this.binding;
        binding.progressContainer.setVisibility(View.VISIBLE);
        binding.progressBar.setProgress(sent);
        // With a format such as "%d%%" and sent = 42, the text reads "42%".
        binding.progressText.setText(String.format((String) this.progressFormat.getValue(), Arrays.copyOf(new Object[]{Integer.valueOf(sent)}, 1)));
    }

    @Override
    public final void resetProgress() {
        PushProgressBinding binding = this.binding;
        // Clearing a delayed action left over from an earlier error stops it from hiding this
        // transfer's progress.
        binding.progressContainer.removeCallbacks(this.hideRunnable);
        binding.progressContainer.setVisibility(View.VISIBLE);
        binding.progressText.setText(String.format((String) this.progressFormat.getValue(), Arrays.copyOf(new Object[]{Integer.valueOf(0)}, 1)));
        // Reset and error use different progress drawables, so the bar's look shows which state it
        // is in.
        binding.progressBar.setProgressDrawable(ResourceUtils.getDrawable(this.activity, 2131165516));
    }

    /**
     * Failures reported here are ignored; only a successful call hides the progress and enqueues
     * the file.
     */
    @Override
    public final void onFileReady(File localFile, boolean success) {
        if (success) {
            finishTransfer(localFile);
        }
    }

    @Override
    public final void onFileSaved(File savedFile, boolean success) {
        if (success) {
            finishTransfer(savedFile);
        }
    }

    public final void finishTransfer(File localFile) {
        PushProgressBinding binding = this.binding;
        binding.progressContainer.removeCallbacks(this.hideRunnable);
        binding.progressContainer.setVisibility(View.GONE);
        // A null file still hides the progress, but nothing is enqueued.
        if (localFile != null) {
            String path = localFile.getAbsolutePath();
            path.getClass();
            FileItem fileItem = FileItems.fromPath(path, null);
            this.callback.enqueue(fileItem);
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (3 >= LogLevel.threshold) {
            StringsKt.isBlank("RemotePushUi");
            Object asLogMessage;
            try {
                asLogMessage = "transfer failed";
            } catch (Throwable th) {
                asLogMessage = ResultKt.createFailure(th);
            }
            Throwable th2 = FailureResult.exceptionOrNull(asLogMessage);
            Object logMessage;
            if (th2 != null) {
                logMessage = FailureResult.describe(th2, new StringBuilder("<log message failed: "), '>');
            } else {
                logMessage = asLogMessage;
            }
            String message = (String) logMessage;
        }
        // Removing before posting keeps at most one delayed action pending, so a repeated error
        // restarts the three-second delay.
        this.binding.progressContainer.removeCallbacks(this.hideRunnable);
        this.binding.progressContainer.postDelayed(this.hideRunnable, 3000L);
        this.binding.progressText.setText(this.activity.getString(2131755387));
        this.binding.progressBar.setProgressDrawable(ResourceUtils.getDrawable(this.activity, 2131165517));
    }
}
