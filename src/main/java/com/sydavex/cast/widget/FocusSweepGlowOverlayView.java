/*
 * Draws a rounded-rectangle border over a focused view, sized and placed to match it in this
 * overlay's own coordinates. showGlowFor, called directly or through updateFocus with the window's
 * focused view, checks the target and picks a corner radius and a static or animated style. It
 * then has updateBounds measure the target into glowRect, or retries on a later animation frame
 * through refreshRunnable while the target is still moving or unmeasured. onDraw strokes glowRect
 * in plain white or with a diagonal white gradient rotated by gradientAngle. While attached, the
 * overlay keeps a FocusConfig listener, view-tree focus and pre-draw listeners and a repeating
 * 0–360 animator.
 */
package com.sydavex.cast.widget;

import kotlin.ResultKt;

import kotlin.ranges.RangesKt;

import kotlin.collections.ArraysKt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Result;

import unnamed.FailureResult;
import unnamed.FocusChangeListener;
import unnamed.FocusConfig;
import unnamed.FocusStateListener;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PreDrawListener;
import unnamed.RefreshRunnable;
import unnamed.RotateUpdateListener;
import androidx.recyclerview.widget.RecyclerView;
import unnamed.ViewRunnable;

public final class FocusSweepGlowOverlayView extends View {
    /**
     * True when the target or one of its ancestors calls for a plain white border instead of the
     * rotating gradient.
     */
    public boolean staticBorder;
    public final ValueAnimator rotateAnimator;
    /**
     * screenLocation and targetLocation are reusable two-element buffers for getLocationOnScreen,
     * so updateBounds allocates nothing per call.
     */
    public final int[] screenLocation;
    /**
     * Set once showGlowFor accepts a target; onDraw draws nothing while it is false.
     */
    public boolean hasFocusTarget;
    public View focusedView;
    /**
     * Corner radius in pixels, starting at 18dp. onDraw clamps it to half the shorter side of the
     * stroked rectangle.
     */
    public float cornerRadius;
    public final FocusChangeListener focusChangeListener;
    public final Matrix gradientMatrix;
    public final int[] targetLocation;
    /**
     * True while the overlay is shown at zero alpha, waiting for the target's bounds to settle. It
     * is cleared when a target is drawn at once or dropped.
     */
    public boolean pendingFadeIn;
    public final RefreshRunnable refreshRunnable;
    /**
     * Rotation in degrees that onDraw applies to the gradient around the rectangle's centre.
     */
    public float gradientAngle;
    /**
     * Previous bounds, kept so updateBounds invalidates only when the rectangle actually changes.
     */
    public final RectF lastRect;
    public final Paint strokePaint;
    public final FocusStateListener layoutListener;
    /**
     * Display density, used to convert every dp constant in this class to pixels.
     */
    public final float density;
    public final RectF drawRect;
    /**
     * Copy of lastRect that onDraw insets into drawRect before stroking.
     */
    public final RectF glowRect;
    public final PreDrawListener preDrawListener;

    // Bit 2 of flags drops the attribute set (default-argument mask)
    public FocusSweepGlowOverlayView(Context context, AttributeSet attrs, int flags) {
        // Worked values: the two-argument constructor passes 4, and 4 & 2 is 0, so attrs is kept.
        // The one-argument constructor passes 6, and 6 & 2 is 2, so attrs becomes null.
        super(context, (flags & 2) != 0 ? null : attrs, 0);
        this.density = getResources().getDisplayMetrics().density;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded stroke. The 5.5dp stroke
        // width is 11px at density 2.
        this.strokePaint = new Paint(1);
        this.lastRect = new RectF();
        this.glowRect = new RectF();
        this.drawRect = new RectF();
        this.gradientMatrix = new Matrix();
        this.screenLocation = new int[2];
        this.targetLocation = new int[2];
        this.cornerRadius = 18.0f * this.density;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(5.5f * this.density);
        // Runs one 0–360 cycle every 2200 ms at constant speed, repeating without end because -1
        // is ValueAnimator.INFINITE. It is started on attach and cancelled on detach.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 360.0f});
        ofFloat.setDuration(2200);
        ofFloat.setRepeatCount(-1);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addUpdateListener(new RotateUpdateListener(this, 0));
        this.rotateAnimator = ofFloat;
        this.layoutListener = new FocusStateListener(0, this);
        this.focusChangeListener = new FocusChangeListener(this, 1);
        this.preDrawListener = new PreDrawListener(this, 0);
        this.refreshRunnable = new RefreshRunnable(15, this);
        // Makes sure onDraw is called. The overlay starts GONE and is made visible when
        // showGlowFor accepts a target.
        setWillNotDraw(false);
        setVisibility(View.GONE);
    }

    /**
     * Searches a drawable recursively for a positive corner radius in pixels. It returns null when
     * none is found, and for null or unsupported drawable types. A GradientDrawable is read
     * through public getters on API 24+ and then through its private fields. StateListDrawable
     * children are reached by reflective calls, and LayerDrawable layers are tried in order.
     * Exceptions inside each lookup are swallowed and treated as no radius.
     */
    public static Float findCornerRadius(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradient = (GradientDrawable) drawable;
                Number number;
                found: {
                    // getCornerRadii returns per-corner x/y pairs and the largest value wins, so
                    // {12,12,12,12,0,0,0,0} gives 12. If that array exists but its maximum is not
                    // positive, the search ends with null without trying the private fields.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Object radiiResult;
                        try {
                            radiiResult = gradient.getCornerRadii();
                        } catch (Throwable th) {
                            radiiResult = ResultKt.createFailure(th);
                        }
                        float[] radii = (float[]) (FailureResult.isFailure(radiiResult) ? null : radiiResult);
                        if (radii != null && radii.length != 0) {
                            number = ArraysKt.maxOrThrow(radii);
                            if (number != null && number.floatValue() > 0.0f) {
                                break found;
                            }
                            number = null;
                            break found;
                        }
                        // With no radii array, a positive single radius from getCornerRadius is
                        // used. Zero, a negative value or an exception falls through to the field
                        // reads below.
                        Object radiusResult;
                        try {
                            radiusResult = gradient.getCornerRadius();
                        } catch (Throwable th) {
                            radiusResult = ResultKt.createFailure(th);
                        }
                        Float zero = 0.0f;
                        float radius = ((Number) (FailureResult.isFailure(radiusResult) ? zero : radiusResult)).floatValue();
                        if (radius > 0.0f) {
                            number = radius;
                            break found;
                        }
                    }
                    // Read the radii through the drawable's private fields
                    Object arrayResult;
                    // Reached below API 24, or when the getters found nothing. A missing field or
                    // refused access becomes a failure value and then null.
                    try {
                        Field declaredField = GradientDrawable.class.getDeclaredField("mRadiusArray");
                        declaredField.setAccessible(true);
                        Object value = declaredField.get(gradient);
                        arrayResult = value instanceof float[] ? (float[]) value : null;
                    } catch (Throwable th) {
                        arrayResult = ResultKt.createFailure(th);
                    }
                    float[] radiusArray = (float[]) (FailureResult.isFailure(arrayResult) ? null : arrayResult);
                    // A present, non-empty array decides alone: its maximum if positive, otherwise
                    // null. Only an absent or empty array moves on to mRadius.
                    if (radiusArray != null && radiusArray.length != 0) {
                        number = ArraysKt.maxOrThrow(radiusArray);
                        if (number == null || !(number.floatValue() > 0.0f)) {
                            number = null;
                        }
                    } else {
                        Object radiusResult;
                        try {
                            Field declaredField = GradientDrawable.class.getDeclaredField("mRadius");
                            declaredField.setAccessible(true);
                            Object value = declaredField.get(gradient);
                            Number radiusNumber;
                            if (value instanceof Number) {
                                radiusNumber = (Number) value;
                            } else {
                                radiusNumber = null;
                            }
                            // A non-numeric field value gives null, and a non-positive value is
                            // discarded, so only a positive float survives.
                            radiusResult = radiusNumber != null ? Float.valueOf(radiusNumber.floatValue()) : null;
                        } catch (Throwable th) {
                            radiusResult = ResultKt.createFailure(th);
                        }
                        number = (Float) (FailureResult.isFailure(radiusResult) ? null : radiusResult);
                        if (number == null || !(number.floatValue() > 0.0f)) {
                            number = null;
                        }
                    }
                }
                if (number != null) {
                    return number.floatValue();
                }
            } else if (drawable instanceof StateListDrawable) {
                Object countResult;
                try {
                    // getStateCount is looked up by reflection. Any failure, including a null
                    // result from requireNonNull, leaves the count at 0, so the loop is skipped
                    // and the current drawable is tried.
                    Object count = drawable.getClass().getMethod("getStateCount", new Class[0]).invoke(drawable, new Object[0]);
                    countResult = (Integer) Objects.requireNonNull(count);
                } catch (Throwable th) {
                    countResult = ResultKt.createFailure(th);
                }
                Integer zero = 0;
                int stateCount = ((Number) (FailureResult.isFailure(countResult) ? zero : countResult)).intValue();
                Float fallback = null;
                for (int index = 0; index < stateCount; index++) {
                    Object drawableResult;
                    try {
                        Object stateDrawable = drawable.getClass().getMethod("getStateDrawable", int.class).invoke(drawable, index);
                        drawableResult = stateDrawable instanceof Drawable ? (Drawable) stateDrawable : null;
                    } catch (Throwable th) {
                        drawableResult = ResultKt.createFailure(th);
                    }
                    Drawable child = (Drawable) (FailureResult.isFailure(drawableResult) ? null : drawableResult);
                    Object stateSetResult;
                    try {
                        Object stateSet = drawable.getClass().getMethod("getStateSet", int.class).invoke(drawable, index);
                        stateSetResult = stateSet instanceof int[] ? (int[]) stateSet : null;
                    } catch (Throwable th) {
                        stateSetResult = ResultKt.createFailure(th);
                    }
                    int[] states = (int[]) (FailureResult.isFailure(stateSetResult) ? null : stateSetResult);
                    // Each child is searched recursively, so nested state lists and layers count
                    // too; children without a radius are skipped.
                    Float childRadius = findCornerRadius(child);
                    if (childRadius != null) {
                        // Prefer the radius of the focused state
                        if (states != null) {
                            for (int state : states) {
                                if (android.R.attr.state_focused == state) {
                                    return childRadius;
                                }
                            }
                        }
                        // The first radius found in index order is kept for the case where no
                        // child is tied to the focused state.
                        if (fallback == null) {
                            fallback = childRadius;
                        }
                    }
                }
                if (fallback != null) {
                    return fallback;
                }
                // If no child gives a radius, the drawable currently shown for the view's state is
                // tried last.
                Float current = findCornerRadius(((StateListDrawable) drawable).getCurrent());
                if (current != null) {
                    return current.floatValue();
                }
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                int numberOfLayers = layerDrawable.getNumberOfLayers();
                // Layers are tried from index 0 upward. The first that yields a radius wins, even
                // if a later layer is rounder.
                for (int index = 0; index < numberOfLayers; index++) {
                    Float layerRadius = findCornerRadius(layerDrawable.getDrawable(index));
                    if (layerRadius != null) {
                        return layerRadius.floatValue();
                    }
                }
            }
        }
        return null;
    }

    // True while an ancestor is scrolling or waiting for layout
    public static boolean isAncestorMoving(View view) {
        // Walks parents up to the first parent that is not a View, usually the view root. A
        // RecyclerView whose scroll state is not idle (0), or any ViewGroup with a pending layout
        // request, means the target's screen position may still change.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getScrollState() != 0
                    || parent instanceof ViewGroup && ((ViewGroup) parent).isLayoutRequested()) {
                return true;
            }
            parent = parent instanceof View ? ((View) parent).getParent() : null;
        }
        return false;
    }

    /**
     * Points the overlay at whatever holds focus in this window. A null from findFocus takes the
     * fade-out path in showGlowFor.
     */
    public final void updateFocus() {
        View rootView = getRootView();
        if (rootView != null) {
            showGlowFor(rootView.findFocus());
        }
    }

    /**
     * Decides whether to show, defer or hide the border for the given view. Each call first
     * cancels a queued refresh and any running alpha animation, so an earlier request cannot
     * finish after a later one.
     */
    public final void showGlowFor(View view) {
        RefreshRunnable refreshRunnable = this.refreshRunnable;
        removeCallbacks(refreshRunnable);
        animate().cancel();
        // The global switch overrides everything: all state is reset and the overlay is hidden at
        // once, with no fade.
        if (FocusConfig.disableGlobalFocusAnimation) {
            this.hasFocusTarget = false;
            this.focusedView = null;
            this.staticBorder = false;
            this.pendingFadeIn = false;
            setVisibility(View.GONE);
            setAlpha(0.0f);
            return;
        }
        // Targets are rejected when null, not shown, the overlay itself or a VerticalGridView.
        // These and targets hidden by an ancestor all reach the fade-out at the end.
        if (view != null && view.isShown() && view != this && !(view instanceof VerticalGridView)) {
            // Every ancestor must be visible and not transparent
            boolean visible = true;
            View ancestor = view;
            while (ancestor != null) {
                // An alpha below 0.01 counts as invisible, so a view faded to near zero anywhere
                // up the chain gets no border.
                if (ancestor.getVisibility() != View.VISIBLE || ancestor.getAlpha() < 0.01f) {
                    visible = false;
                    break;
                }
                ViewParent parent = ancestor.getParent();
                ancestor = parent instanceof View ? (View) parent : null;
            }
            if (visible) {
                this.focusedView = view;
                View current = view;
                boolean isStatic = false;
                // Walks from the target to the root. The first view with the static_focus_border
                // tag, a HorizontalGridView, or a focusable view with that id directly inside a
                // FrameLayout makes the border static white.
                while (current != null) {
                    boolean matches;
                    if (Intrinsics.areEqual(current.getTag(), "static_focus_border") || (current instanceof HorizontalGridView)) {
                        matches = true;
                    } else {
                        ViewParent parent = current.getParent();
                        if (current.getId() == 2131296474 && (parent instanceof FrameLayout)) {
                            matches = current.isFocusable();
                        } else {
                            matches = false;
                        }
                    }
                    if (matches) {
                        isStatic = true;
                        break;
                    }
                    ViewParent parent = current.getParent();
                    current = parent instanceof View ? (View) parent : null;
                }
                this.staticBorder = isStatic;
                current = view;
                Float tagRadius = null;
                // Looks for a positive number stored under the keyed tag, starting at the target.
                // The walk stops after checking the direct child of a HorizontalGridView, so tags
                // on the grid or above it are ignored.
                while (current != null) {
                    Object tag = current.getTag(2131296576);
                    float value = 0.0f;
                    if (tag instanceof Number) {
                        value = ((Number) tag).floatValue();
                    }
                    if (value > 0.0f) {
                        tagRadius = value;
                        break;
                    }
                    if (current.getParent() instanceof HorizontalGridView) {
                        break;
                    }
                    ViewParent parent = current.getParent();
                    current = parent instanceof View ? (View) parent : null;
                }
                float radius;
                if (tagRadius != null) {
                    radius = tagRadius.floatValue();
                } else {
                    Object backgroundResult;
                    try {
                        // Without a tag, the background's radius is used first, then the
                        // foreground's on API 23+. An exception from the search counts as no
                        // radius.
                        backgroundResult = findCornerRadius(view.getBackground());
                    } catch (Throwable th) {
                        backgroundResult = ResultKt.createFailure(th);
                    }
                    Float backgroundRadius = (Float) (FailureResult.isFailure(backgroundResult) ? null : backgroundResult);
                    Float foregroundRadius = null;
                    if (backgroundRadius == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Object foregroundResult;
                        try {
                            foregroundResult = findCornerRadius(view.getForeground());
                        } catch (Throwable th) {
                            foregroundResult = ResultKt.createFailure(th);
                        }
                        foregroundRadius = (Float) (FailureResult.isFailure(foregroundResult) ? null : foregroundResult);
                    }
                    if (backgroundRadius != null) {
                        radius = backgroundRadius.floatValue();
                    } else if (foregroundRadius != null) {
                        radius = foregroundRadius.floatValue();
                    } else {
                        // Guess a radius from the view's size and container
                        float height = view.getHeight();
                        float width = view.getWidth();
                        float min = Math.min(width, height);
                        float density = this.density;
                        // A near-square view (sides within 8dp of each other) whose shorter side
                        // is at most 96dp becomes a circle. For example, 48x48dp at density 2 is
                        // 96x96px, giving a 48px radius.
                        if (width > 0.0f && height > 0.0f && Math.abs(width - height) <= 8.0f * density && min <= 96.0f * density) {
                            radius = min / 2.0f;
                        } else if (!(view.getParent() instanceof RecyclerView)
                                && !(view.getParent() instanceof HorizontalGridView)) {
                            // Outside lists, both sides at least 400dp give 31dp, a height of at
                            // least 200dp gives 20dp, and a view 90–140dp tall and at least 200dp
                            // wide gives 24dp. For example, 300x120dp gives 24dp; other sizes get
                            // 18dp, and children of a RecyclerView or HorizontalGridView get 20dp.
                            float large = 400.0f * density;
                            if (height >= large && width >= large) {
                                radius = density * 31.0f;
                            } else {
                                float medium = 200.0f * density;
                                if (height >= medium) {
                                    radius = density * 20.0f;
                                } else {
                                    radius = density * (height <= 140.0f * density && 90.0f * density <= height && width >= medium ? 24.0f : 18.0f);
                                }
                            }
                        } else {
                            radius = density * 20.0f;
                        }
                    }
                }
                this.cornerRadius = radius;
                this.hasFocusTarget = true;
                // A moving ancestor means the screen coordinates may be stale, so the bounds are
                // not read yet. The overlay is made VISIBLE at zero alpha and refreshRunnable is
                // queued for the next animation frame.
                if (isAncestorMoving(view)) {
                    this.pendingFadeIn = true;
                    setAlpha(0.0f);
                    setVisibility(View.VISIBLE);
                    postOnAnimation(refreshRunnable);
                    return;
                }
                // The same deferral applies when updateBounds rejects the target, for example a
                // view not yet measured with zero width.
                if (!updateBounds(view)) {
                    this.pendingFadeIn = true;
                    setAlpha(0.0f);
                    setVisibility(View.VISIBLE);
                    postOnAnimation(refreshRunnable);
                    return;
                }
                // The bounds are valid, so the overlay shows at full alpha at once. invalidate is
                // called here because the radius or style may have changed even when updateBounds
                // saw the same rectangle.
                this.pendingFadeIn = false;
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
                invalidate();
                return;
            }
        }
        // For a rejected target, the focus reference is dropped at once. hasFocusTarget and
        // staticBorder stay set until the 80 ms fade ends, so the last border keeps drawing while
        // it fades out.
        this.focusedView = null;
        this.pendingFadeIn = false;
        ViewRunnable endAction = new ViewRunnable(5, this);
        animate().alpha(0.0f).setDuration(80).withEndAction(() -> {
            this.hasFocusTarget = false;
            this.staticBorder = false;
            endAction.run();
        }).start();
    }

    /**
     * Maps the view into this overlay's coordinates by subtracting the two screen positions. With
     * the overlay at (0, 50) and a 200x80 target at (100, 150), the rectangle is (100, 100, 300,
     * 180). Zero-size targets return false and leave the stored rectangles untouched.
     */
    public final boolean updateBounds(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        getLocationOnScreen(this.screenLocation);
        view.getLocationOnScreen(this.targetLocation);
        float left = this.targetLocation[0] - this.screenLocation[0];
        float top = this.targetLocation[1] - this.screenLocation[1];
        float right = view.getWidth() + left;
        float bottom = view.getHeight() + top;
        if (right <= left || bottom <= top) {
            return false;
        }
        boolean changed = this.lastRect.left != left || this.lastRect.top != top
                || this.lastRect.right != right || this.lastRect.bottom != bottom;
        this.lastRect.set(left, top, right, bottom);
        this.glowRect.set(this.lastRect);
        if (changed) {
            invalidate();
        }
        return true;
    }

    /**
     * Adds the layout listener to the shared FocusConfig list, checking first so it is added only
     * once across re-attaches. It then registers the focus and pre-draw observers and starts the
     * rotation; if global focus animation is disabled, the overlay is hidden at once.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        java.util.List listeners = FocusConfig.listeners;
        if (!listeners.contains(this.layoutListener)) {
            listeners.add(this.layoutListener);
        }
        getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusChangeListener);
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        this.rotateAnimator.start();
        if (FocusConfig.disableGlobalFocusAnimation) {
            setAlpha(0.0f);
            setVisibility(View.GONE);
        }
    }

    /**
     * Undoes what onAttachedToWindow set up and also removes a queued refresh, so that refresh
     * cannot run after detach.
     */
    @Override
    public final void onDetachedFromWindow() {
        FocusConfig.listeners.remove(this.layoutListener);
        removeCallbacks(this.refreshRunnable);
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusChangeListener);
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        this.rotateAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Draws only when there is a focus target, glowRect is non-empty and alpha is at least 0.05.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.hasFocusTarget) {
            if (!(this.glowRect.width() <= 0.0f) && !(this.glowRect.height() <= 0.0f) && !(getAlpha() < 0.05f)) {
                // Insets by half the stroke width so the centred stroke stays inside the target's
                // bounds; an 11px stroke moves each edge in by 5.5px.
                float strokeWidth = this.strokePaint.getStrokeWidth() / 2.0f;
                this.drawRect.set(this.glowRect.left + strokeWidth, this.glowRect.top + strokeWidth, this.glowRect.right - strokeWidth, this.glowRect.bottom - strokeWidth);
                if (!(this.drawRect.width() <= 0.0f) && !(this.drawRect.height() <= 0.0f)) {
                    float centerX;
                    float centerY;
                    // -1 is opaque white (0xFFFFFFFF). The shader is cleared so that the plain
                    // colour takes effect.
                    if (this.staticBorder) {
                        this.strokePaint.setShader(null);
                        this.strokePaint.setColor(-1);
                    } else {
                        centerX = this.drawRect.centerX();
                        centerY = this.drawRect.centerY();
                        // Builds a new diagonal gradient on each draw, running from white down to
                        // lower alphas and back, mirrored past its ends. Rotating it by
                        // gradientAngle about the centre shifts where the bright band falls on the
                        // border.
                        LinearGradient linearGradient = new LinearGradient(this.drawRect.left, this.drawRect.top, this.drawRect.right, this.drawRect.bottom, new int[]{Color.parseColor("#FFFFFFFF"), Color.parseColor("#90FFFFFF"), Color.parseColor("#30FFFFFF"), Color.parseColor("#FFFFFFFF")}, new float[]{0.0f, 0.35f, 0.7f, 1.0f}, Shader.TileMode.MIRROR);
                        this.gradientMatrix.reset();
                        this.gradientMatrix.postRotate(this.gradientAngle, centerX, centerY);
                        linearGradient.setLocalMatrix(this.gradientMatrix);
                        this.strokePaint.setShader(linearGradient);
                    }
                    // centerX and centerY are reused here as half the shorter side and as the
                    // clamped radius. For example, a 36px radius on a rectangle 20px tall becomes
                    // 10px, which gives fully rounded ends.
                    centerX = Math.min(this.drawRect.width(), this.drawRect.height()) / 2.0f;
                    centerY = RangesKt.coerceIn(this.cornerRadius, 0.0f, centerX);
                    canvas.drawRoundRect(this.drawRect, centerY, centerY, this.strokePaint);
                }
            }
        }
    }

    public FocusSweepGlowOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public FocusSweepGlowOverlayView(Context context) {
        this(context, null, 6);
    }
}
