package unnamed;

import com.sydavex.cast.ui.filemanager.FileManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** FileManagerActivity::refreshFiles as a function. */
public final class PlayerControlReference implements Function0<Unit> {
    public final FileManagerActivity activity;

    public PlayerControlReference(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.refreshFiles();
        return Unit.INSTANCE;
    }
}
