package com.fenvinia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's seek bar, in seconds. The owner writes max, progress and thumbX from the player;
 * LEFT and RIGHT (or a drag) move displayProgress, and the listener seeks when the key or finger
 * is lifted.
 */
public class SeekView extends View {

    /** Seconds moved by one LEFT or RIGHT press. */
    public static final int KEY_STEP = 10;

    public interface OnSeekListener {
        /** The shown position moved while the user is seeking. */
        void onSeeking(int seconds);

        /** The user let go at this position. */
        void onSeekEnd(int seconds);
    }

    public boolean touchSeeking;
    public boolean keySeeking;
    public int max;
    public int displayMax;
    public int progress;
    public int displayProgress;
    public float trackStart;
    public float trackWidth;
    public float thumbX;
    public OnSeekListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackStart = getPaddingLeft() + h / 2f;
        trackWidth = Math.max(0f, w - getPaddingRight() - h / 2f - trackStart);
        placeThumb();
    }

    private void placeThumb() {
        thumbX = trackStart + (displayMax > 0 ? (float) displayProgress / displayMax : 0f) * trackWidth;
    }

    private void moveTo(int seconds) {
        displayProgress = Math.max(0, Math.min(displayMax, seconds));
        placeThumb();
        invalidate();
        if (listener != null) listener.onSeeking(displayProgress);
    }

    private void finishSeek() {
        boolean wasSeeking = keySeeking || touchSeeking;
        keySeeking = false;
        touchSeeking = false;
        if (wasSeeking && listener != null) listener.onSeekEnd(displayProgress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!keySeeking) {
                keySeeking = true;
                displayProgress = progress;
            }
            moveTo(displayProgress + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? KEY_STEP : -KEY_STEP));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            finishSeek();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (trackWidth <= 0f) return super.onTouchEvent(event);
        int seconds = Math.round((event.getX() - trackStart) / trackWidth * displayMax);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchSeeking = true;
                moveTo(seconds);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(seconds);
                finishSeek();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchSeeking = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float radius = getHeight() / 4f;
        paint.setStrokeWidth(Math.max(2f, radius / 2f));
        paint.setColor(Color.GRAY);
        canvas.drawLine(trackStart, cy, trackStart + trackWidth, cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(trackStart, cy, thumbX, cy, paint);
        paint.setColor(isFocused() ? Color.rgb(0x21, 0x96, 0xF3) : Color.WHITE);
        canvas.drawCircle(thumbX, cy, radius, paint);
    }
}
