package com.sydavex.cast.widget.focus;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text button of the focus widgets; INITIAL_VALUE is the start value its binders read. */
public class FocusActionTextView extends AppCompatTextView {
    public static final int INITIAL_VALUE = 0;

    public FocusActionTextView(Context context) {
        super(context);
    }

    public FocusActionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
