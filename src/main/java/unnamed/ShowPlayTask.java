package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;

import kotlin.jvm.functions.Function1;

/** The intent of the play screen. */
public final class ShowPlayTask implements Function1<Context, Intent> {
    public final CastPlusService service;

    public ShowPlayTask(CastPlusService service) {
        this.service = service;
    }

    @Override
    public Intent invoke(Context context) {
        return new Intent(context, CastPlusPlayActivity.class);
    }
}
