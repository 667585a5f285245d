package unnamed;

import androidx.lifecycle.LifecycleOwnerKt;

import com.sydavex.cast.ui.filemanager.FileManagerActivity;
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0: deletes the chosen received files and their records, then reloads the file manager's
 * records (AgreementLoadCoroutine kind 2).
 */
public final class DeleteConfirmAction implements Function0<Unit> {
    public final FileManagerActivity activity;
    public final List selected;
    public final int kind;

    public DeleteConfirmAction(FileManagerActivity activity, List selected, int kind) {
        this.activity = activity;
        this.selected = selected;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        ArrayList<String> paths = new ArrayList<>();
        HistoryRepository store = activity.recordStore;
        for (Object item : selected) {
            RemotePushFileRecord record = (RemotePushFileRecord) item;
            new File(record.path).delete();
            store.removeRecord(record.rcvTime, record.path);
            paths.add(record.path);
        }
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2) new AgreementLoadCoroutine(activity, paths, activity.category));
        return Unit.INSTANCE;
    }
}
