package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.ui.castplus.CastPlusPinCodeActivity;

import kotlin.jvm.functions.Function1;

/** The intent of the PIN screen for a sender's PIN and name. */
public final class ShowPinTask implements Function1<Context, Intent> {
    public final CastPlusService service;
    public final String pinCode;
    public final String deviceName;

    public ShowPinTask(CastPlusService service, String pinCode, String deviceName) {
        this.service = service;
        this.pinCode = pinCode;
        this.deviceName = deviceName;
    }

    @Override
    public Intent invoke(Context context) {
        return new Intent(context, CastPlusPinCodeActivity.class)
                .putExtra("pinCode", pinCode)
                .putExtra("deviceName", deviceName);
    }
}
