/*
 * Supplies a value from the file manager activity on demand, chosen by kind. Kind 0 yields the
 * activity's category, and any other kind yields the grid focus controller's current entry. Fields
 * are read at invoke time, so each call sees the activity's latest state.
 */
package unnamed;

import com.sydavex.cast.ui.filemanager.FileManagerActivity;

public final class FileManagerLazyGetter implements Producer {
    public final int kind;
    public final FileManagerActivity activity;

    public FileManagerLazyGetter(FileManagerActivity fileManagerActivity, int i) {
        this.kind = i;
        this.activity = fileManagerActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        FileManagerActivity fileManagerActivity = this.activity;
        switch (i) {
            case 0:
                return fileManagerActivity.category;
            default:
                GridFocusController gridFocus = fileManagerActivity.gridFocus;
                if (gridFocus != null) {
                    return gridFocus.current;
                }
                // An unset gridFocus raises Kotlin's UninitializedPropertyAccessException naming
                // it; the throw below is never reached because that helper always throws.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("gridFocus");
                throw null;
        }
    }
}
