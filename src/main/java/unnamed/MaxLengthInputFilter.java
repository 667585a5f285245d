package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.sydavex.cast.R;

/** At most maxLength characters; input cut to fit tells the user so with a toast. */
public final class MaxLengthInputFilter extends InputFilter.LengthFilter {
    private final Context context;

    public MaxLengthInputFilter(Context context, int maxLength) {
        super(maxLength);
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null) {
            ToastUtils.show(context, R.string.device_name_too_long);
        }
        return result;
    }
}
