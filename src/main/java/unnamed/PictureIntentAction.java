/*
 * Intent setup action that points the given intent at ShowPictureActivity and passes the file's
 * absolute path in the "path" extra.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;

import com.sydavex.cast.ui.home.picture.ShowPictureActivity;

import java.io.File;

public final class PictureIntentAction implements Function1<Object, Object> {
    public final Context context;
    public final File file;

    public PictureIntentAction(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public final Object invoke(Object p0) {
        Intent intent = (Intent) p0;
        intent.setClass(this.context, ShowPictureActivity.class);
        intent.putExtra("path", this.file.getAbsolutePath());
        // NEW_TASK allows the intent to be started from the stored context even when that context
        // is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Unit.INSTANCE;
    }
}
