package unnamed;

import android.view.View;

import com.sydavex.cast.ui.filemanager.FileManagerActivity;
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord;

/** The file manager's buttons: kind 0 deletes the selection, kind 1 clears the whole category. */
public final class ActivityClickListener implements View.OnClickListener {
    public final FileManagerActivity activity;
    public final int kind;

    public ActivityClickListener(FileManagerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.selectedPaths.clear();
            for (Object record : activity.records) {
                activity.selectedPaths.add(((RemotePushFileRecord) record).path);
            }
        }
        activity.confirmDelete();
    }
}
