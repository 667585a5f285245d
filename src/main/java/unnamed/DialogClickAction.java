package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sydavex.cast.ui.filemanager.FileManagerActivity;

import java.util.List;

/**
 * Buttons of the received-file dialog: open the one file, or show the received files in the file
 * manager (the category and focus of the first file).
 */
public final class DialogClickAction implements View.OnClickListener {
    public final Activity activity;
    public final FileItem item;
    public final List items;
    public final Dialog dialog;

    public DialogClickAction(Activity activity, FileItem item, Dialog dialog, int kind) {
        this.activity = activity;
        this.item = item;
        this.items = null;
        this.dialog = dialog;
    }

    public DialogClickAction(List items, Activity activity, RemoteWakeDialogController controller, Dialog dialog) {
        this.activity = activity;
        this.item = null;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (item != null) {
            FileOpener.openFile(activity, item.path, item.name);
            return;
        }
        Intent intent = new Intent(activity, FileManagerActivity.class);
        if (items != null && !items.isEmpty()) {
            FileItem first = (FileItem) items.get(0);
            intent.putExtra("extra_category", first.classify);
            intent.putExtra("extra_focus_path", first.path);
        }
        activity.startActivity(intent);
    }
}
