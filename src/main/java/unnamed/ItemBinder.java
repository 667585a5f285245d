package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydavex.cast.R;
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

/**
 * Sets up the password pad's keypad adapter: keys 1-9 and 0, each a focusable text of the given
 * size and colour showing its digit; a click types the digit (ClickActionHandler kind 0).
 */
public final class ItemBinder implements Function1<BindingAdapter, kotlin.Unit> {
    public final ViewGroup.LayoutParams layoutParams;
    public final int textColor;
    public final CastPlusPwdActivity activity;

    public ItemBinder(ViewGroup.LayoutParams layoutParams, int textColor, CastPlusPwdActivity activity) {
        this.layoutParams = layoutParams;
        this.textColor = textColor;
        this.activity = activity;
    }

    @Override
    public kotlin.Unit invoke(BindingAdapter adapter) {
        adapter.layoutFactory.viewMaker = parent -> {
            TextView key = new TextView(parent.getContext());
            key.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));
            key.setGravity(Gravity.CENTER);
            key.setTextColor(textColor);
            key.setTextSize(32f);
            key.setBackgroundResource(R.drawable.setting_info_button);
            key.setFocusable(true);
            key.setClickable(true);
            return key;
        };
        adapter.onBind = new ViewBindAction(2);
        adapter.onClick = new ClickActionHandler(0, activity);
        BindingAdapter.setItems(adapter, Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 0));
        return kotlin.Unit.INSTANCE;
    }
}
