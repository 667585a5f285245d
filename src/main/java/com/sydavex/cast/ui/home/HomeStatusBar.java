/*
 * Groups the top-bar controls (Wi-Fi label, device, detect, setting, casting code and brand icon)
 * in one ConstraintLayout whose descendants start unable to take focus. onFinishInflate looks up
 * the children, and setup binds them once: it registers the four focusable buttons, wires their
 * D-pad neighbours, applies the brand icon and then disables everything. Callers open the bar with
 * requestFocusDefault or focusSetting, which unblock descendants and restore focusability through
 * setAllChildEnable, and close it again with disableAll. lastFocused records the preferred focus
 * target between openings. While the Wi-Fi label or the bar itself holds focus, focusSearch and
 * dispatchKeyEvent stop left moves from leaving the group.
 */
package com.sydavex.cast.ui.home;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sydavex.cast.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NoOpFocusListener;
import unnamed.PostLayoutAction;
import unnamed.FocusChainListener;
import unnamed.SpeedSampler;

/**
 * Custom component for the upper status bar.
 * The top items such as Wi-Fi/casting code are merged into this container to control focus chains and button states together.
 */
public final class HomeStatusBar extends ConstraintLayout {
    public static final int UNSET = 0;

    /**
     * Filled by registerFocusable in setup order (wifi, device, detect, setting); the order
     * decides the fallback focus target in requestFocusDefault and onRequestFocusInDescendants.
     */
    public final ArrayList<View> focusableChildren = new ArrayList<>();
    /**
     * Views here are forced enabled and clickable by setAllChildEnable but never have their
     * focusability changed.
     */
    public final ArrayList<View> enabledOnlyChildren = new ArrayList<>();
    /**
     * Guards setup so a second call neither registers the children twice nor rewraps their focus
     * listeners.
     */
    public boolean listenersAttached = false;

    public View brand;
    public ImageView brandIcon;
    public TextView wifi;
    public TextView castingCode;
    public TextView btnDetect;
    public AppCompatImageView setting;
    public TextView device;
    /**
     * Preferred target when focus returns to the bar; focusSetting sets it, and
     * requestFocusDefault uses it only while it is shown and enabled.
     */
    public View lastFocused;

    public HomeStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar starts neither focusable nor letting descendants focus, so D-pad navigation
        // cannot enter it until requestFocusDefault or focusSetting opens it.
        setFocusable(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public HomeStatusBar(Context context) {
        this(context, null);
    }

    /**
     * Appends the view to the focus order and wraps whatever focus listener it already had in a
     * FocusChainListener tied to this bar.
     */
    public final void registerFocusable(@NonNull View view) {
        focusableChildren.add(view);
        view.setOnFocusChangeListener(new FocusChainListener(view.getOnFocusChangeListener(), this));
    }

    public final void applyBrandIcon() {
        ImageView icon = brandIcon;

        //If the resource Drawable cannot be resolved, fall back to the ImageView to point to an identical resource.
        Drawable drawable = SpeedSampler.getDrawable(getContext(), R.drawable.ic_logo);
        if (drawable != null) {
            // mutate gives this icon its own drawable state, so later changes to it do not affect
            // other users of the same resource.
            icon.setImageDrawable(drawable.mutate());
        } else {
            icon.setImageResource(R.drawable.ic_logo);
        }

        // The icon is at least 40 px square: if space_40dp resolves to 30 px on a low-density
        // screen, 40 is used.
        int size = getResources().getDimensionPixelSize(R.dimen.space_40dp);
        if (size < 40) {
            size = 40;
        }

        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        icon.setLayoutParams(layoutParams);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setVisibility(VISIBLE);
        icon.setAlpha(1f);
        brand.setVisibility(VISIBLE);
    }

    /**
     * Opens the bar, then picks lastFocused if shown and enabled, else the device button if shown
     * and enabled, else the first registered child; CollectionsKt.first throws on an empty list,
     * so setup must run first.
     */
    public final boolean requestFocusDefault() {
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setAllChildEnable(true);

        View target = null;

        View previous = lastFocused;
        boolean shownAndEnabled = previous != null;
        if (shownAndEnabled) {
            shownAndEnabled = previous.isShown() && previous.isEnabled();
        }
        if (shownAndEnabled) {
            target = previous;
        }

        if (target == null) {
            TextView deviceButton = device;
            boolean deviceShown = deviceButton.isShown() && deviceButton.isEnabled();
            if (deviceShown) {
                target = deviceButton;
            }
        }

        if (target == null) {
            target = CollectionsKt.first(focusableChildren);
        }

        // Returns true only if a target exists and actually accepted focus.
        return target != null && target.requestFocus();
    }

    /**
     * Opens the bar and marks setting as lastFocused before moving focus, so a later
     * requestFocusDefault returns to it.
     */
    public final void focusSetting() {
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setAllChildEnable(true);

        AppCompatImageView targetSetting = setting;
        lastFocused = targetSetting;

        // Already focused: only the drawable state is refreshed so the focused look is redrawn.
        if (targetSetting.isFocused()) {
            targetSetting.refreshDrawableState();
            targetSetting.invalidate();
            return;
        }

        // Any other focused view in the bar loses focus before setting requests it.
        View focused = findFocus();
        if (focused != null) {
            View except = setting;
            if (focused == except) {
                focused = null;
            }
            if (focused != null) {
                focused.clearFocus();
            }
        }

        View requestTarget = setting;
        // A false return with setting focused anyway still triggers the state refresh.
        boolean shouldSyncFocusState = requestTarget.requestFocus();
        if (!shouldSyncFocusState) {
            shouldSyncFocusState = requestTarget.isFocused();
        }
        if (shouldSyncFocusState) {
            requestTarget.refreshDrawableState();
            requestTarget.invalidate();
        }
    }

    /**
     * Children become unfocusable first, then descendants are blocked and any focus inside is
     * cleared, leaving the bar as the constructor left it.
     */
    public final void disableAll() {
        setAllChildEnable(false);
        setFocusable(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /**
     * True when focus is on the Wi-Fi label or the bar itself, false for any other non-null view;
     * for null it is true only if the bar has focus and lastFocused is the Wi-Fi label.
     */
    public final boolean isFocusInsideGroup(@Nullable View focused) {
        View groupBase = wifi;

        boolean validFocused = focused != null;
        if (validFocused) {
            validFocused = focused == groupBase || focused == this;
        }
        if (validFocused) {
            return true;
        }
        if (focused != null) {
            return false;
        }

        boolean groupFocused = hasFocus();
        if (groupFocused) {
            groupFocused = lastFocused == groupBase;
        }
        return groupFocused;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        brand = findViewById(R.id.layout_brand);
        brandIcon = findViewById(R.id.image_brand);
        wifi = findViewById(R.id.top_menu_wifi);
        device = findViewById(R.id.top_menu_device);
        castingCode = findViewById(R.id.top_menu_casting_code);
        btnDetect = findViewById(R.id.top_menu_detect);
        setting = findViewById(R.id.top_menu_setting);

        // The Wi-Fi label stays inert until setup enables it.
        wifi.setEnabled(false);
        wifi.setFocusable(false);
        wifi.setFocusableInTouchMode(false);
    }

    public final void setup() {
        boolean canBind = !listenersAttached;
        if (canBind) {
            listenersAttached = true;

            // Registration order here fixes the focus fallback order used elsewhere.
            registerFocusable(wifi);
            registerFocusable(device);
            registerFocusable(btnDetect);
            registerFocusable(setting);

            wifi.setEnabled(true);
            wifi.setClickable(true);
            device.setEnabled(true);
            device.setClickable(true);
            btnDetect.setEnabled(true);
            btnDetect.setClickable(true);
            setting.setEnabled(true);
            setting.setClickable(true);

            // D-Pad focus order
            device.setNextFocusRightId(R.id.top_menu_detect);
            btnDetect.setNextFocusLeftId(R.id.top_menu_device);
            btnDetect.setNextFocusRightId(R.id.top_menu_setting);
            setting.setNextFocusLeftId(R.id.top_menu_detect);
            // Left from the Wi-Fi label points back to itself, so left never leaves it.
            wifi.setNextFocusLeftId(R.id.top_menu_wifi);

            wifi.setSelected(true);
            // Replaces the FocusChainListener that registerFocusable installed on the Wi-Fi label
            // just above.
            wifi.setOnFocusChangeListener(new NoOpFocusListener());

            applyBrandIcon();
            // Both actions are queued on the view's message queue, so they run after the current
            // layout pass on the UI thread.
            brandIcon.post(new PostLayoutAction(this, 0));
            castingCode.post(new PostLayoutAction(this, 1));

            // Setup ends with the whole bar closed to focus; it stays so until requestFocusDefault
            // or focusSetting opens it.
            disableAll();
        }
    }

    @Override
    public final boolean onRequestFocusInDescendants(int direction, @Nullable Rect previouslyFocusedRect) {
        // Returns false while descendants are blocked or no registered child is both enabled and
        // focusable.
        int focusabilityMode = getDescendantFocusability();
        boolean skipDescendants = focusabilityMode == ViewGroup.FOCUS_BLOCK_DESCENDANTS;

        List<View> children = focusableChildren;
        boolean canUseChildren = !skipDescendants;
        if (canUseChildren) {
            canUseChildren = children == null || !children.isEmpty();
        }

        if (canUseChildren) {
            // Find the first visible and enabled child in order
            for (View child : children) {
                if (child.isEnabled() && child.isFocusable()) {
                    // Restores child focusability first so the chosen child can accept focus.
                    setAllChildEnable(true);

                    View firstVisibleAndEnabledChild = null;
                    int childCount = children.size();
                    for (int i = 0; i < childCount; i++) {
                        View candidate = children.get(i);
                        if (candidate.isShown() && candidate.isEnabled()) {
                            firstVisibleAndEnabledChild = candidate;
                            break;
                        }
                    }

                    if (firstVisibleAndEnabledChild != null) {
                        // The first shown and enabled child in registration order receives focus;
                        // if none is shown, the default ViewGroup search decides.
                        return firstVisibleAndEnabledChild.requestFocus(direction, previouslyFocusedRect);
                    }
                    return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
                }
            }
        }
        return false;
    }

    @Override
    public final View focusSearch(@Nullable View focused, int direction) {
        // A left search from inside the group stays on the current view, or lands on the Wi-Fi
        // label when nothing is focused.
        boolean shouldHandle = direction == View.FOCUS_LEFT;
        if (shouldHandle) {
            shouldHandle = isFocusInsideGroup(focused);
        }

        if (shouldHandle) {
            if (focused == null) {
                return wifi;
            } else {
                return focused;
            }
        }

        return super.focusSearch(focused, direction);
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Consumes every DPAD_LEFT event, down and up alike, while focus is inside the group, so
        // it never reaches the parent.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isFocusInsideGroup(findFocus())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only focusability follows the flag: children that are not VISIBLE stay unfocusable, while
     * enabled and clickable are always set true, so a disabled bar still has clickable children.
     */
    private void setAllChildEnable(boolean enabled) {
        List<View> withFocus = focusableChildren;
        int withFocusCount = withFocus.size();
        for (int i = 0; i < withFocusCount; i++) {
            View view = withFocus.get(i);
            boolean canFocus = enabled;
            if (canFocus) {
                canFocus = view.getVisibility() == VISIBLE;
            }
            view.setFocusable(canFocus);
            view.setFocusableInTouchMode(canFocus);
            view.setEnabled(true);
            view.setClickable(true);
        }

        List<View> enabledOnly = enabledOnlyChildren;
        int enabledOnlyCount = enabledOnly.size();
        for (int i = 0; i < enabledOnlyCount; i++) {
            View view = enabledOnly.get(i);
            view.setEnabled(true);
            view.setClickable(true);
        }
    }

    public final void setWifiState(int state, @NonNull String wifiName) {
        wifi.setText(wifiName);

        // State 9 selects one Wi-Fi icon and every other state the other.
        int wifiIconRes = state == 9 ? R.drawable.ic_wifi_network : R.drawable.ic_wifi_network1;
        int iconSize = getResources().getDimensionPixelSize(R.dimen.space_48dp);
        Drawable wifiIcon = SpeedSampler.getDrawable(getContext(), wifiIconRes);
        if (wifiIcon != null) {
            Drawable mutableIcon = wifiIcon.mutate();
            if (mutableIcon != null) {
                // The icon is sized to a 48dp square, because setCompoundDrawablesRelative draws
                // with the bounds it is given.
                mutableIcon.setBounds(0, 0, iconSize, iconSize);
                wifi.setCompoundDrawablesRelative(mutableIcon, null, null, null);
            }
        }

        Runnable notifyLayout = new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        };
        // Layout is requested right away and again after the casting-code view's queued messages
        // run.
        notifyLayout.run();
        castingCode.post(notifyLayout);
    }

    public final void setCastCodeVisible(boolean visible) {
        castingCode.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setDetectVisible(boolean visible) {
        // Focus is read before hiding, since hiding the detect button drops its focus.
        boolean shouldRequestFocusToSetting = btnDetect.hasFocus();

        btnDetect.setVisibility(visible ? VISIBLE : GONE);

        boolean focusModeAllowed = false;
        boolean canFocus = visible;
        if (canFocus) {
            // Detect becomes focusable only when it is visible and the bar is not blocking
            // descendants.
            focusModeAllowed = getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            canFocus = focusModeAllowed;
        }

        btnDetect.setFocusable(canFocus);
        btnDetect.setFocusableInTouchMode(canFocus);
        // When detect is hidden, device and setting become direct neighbours so D-pad moves skip
        // the gone button.
        device.setNextFocusRightId(visible ? R.id.top_menu_detect : R.id.top_menu_setting);
        setting.setNextFocusLeftId(visible ? R.id.top_menu_detect : R.id.top_menu_device);

        // If the hidden detect button held focus, focus moves to setting instead of leaving the
        // bar.
        if (!visible && shouldRequestFocusToSetting) {
            setting.requestFocus();
        }
    }
}
