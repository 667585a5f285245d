package com.sydavex.cast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydavex.cast.R;

/**
 * A spinner: one centred icon that turns with the {@code loading} rotation while shown.
 */
public class LoadingView extends FrameLayout {
    public static int state;

    public final ImageView icon;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_loading);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
        startLoading();
    }

    public void startLoading() {
        icon.clearAnimation();
        icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
    }
}
