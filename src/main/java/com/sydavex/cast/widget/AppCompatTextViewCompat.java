/*
 * Thin AppCompatTextView subclass; the one-argument constructor passes a null attribute set to the
 * two-argument constructor, so both reach the same superclass constructor.
 */
package com.sydavex.cast.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class AppCompatTextViewCompat extends AppCompatTextView {
    public AppCompatTextViewCompat(Context context) {
        this(context, null);
    }

    public AppCompatTextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
