package com.sydavex.cast.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BaseTextView;

public final class AppCompatTextViewCompat extends BaseTextView {
    /**
     * Delegates with null attributes, so both constructors share one setup path.
     */
    public AppCompatTextViewCompat(Context context) {
        this(context, null);
    }

    public AppCompatTextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
