/*
 * One View.OnKeyListener class serves several screens; the kind chosen at construction decides how
 * target is cast and which keys are consumed. Only ACTION_DOWN events are ever consumed; key-up
 * events return false. Five of the kinds move focus up to the home navigation through
 * HomeActivity.requestNavFocus and report the key as handled only when that call succeeds. The
 * others move focus to a dialog button, finish the player activity, rebuild a grid pager or hand
 * focus to a media controller's menu.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.cast.R;

import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;
import com.sydavex.cast.ui.home.HomeActivity;
import com.sydavex.cast.ui.home.fragment.FileFragment;
import com.sydavex.cast.ui.home.fragment.HotFragment;
import com.sydavex.cast.ui.home.fragment.ScanCastFragment;
import com.fenvinia.video.MediaController;

/**
 * Shared OnKeyListener; kind selects the behaviour, target is the owning screen or helper.
 * Key codes: 4 back, 19 DPAD up, 20 DPAD down, 21 DPAD left, 22 DPAD right, 23/66 center/enter.
 */
public final class KeyHandler2 implements View.OnKeyListener {
    /**
     * Picks the branch in onKey; any value other than 0 to 7 takes the default branch, which
     * expects a FenviniaKeyHandler target.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch; a target of the wrong type throws
     * ClassCastException on the first key event.
     */
    public final Object target;

    public KeyHandler2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Stays null unless the hosting activity is a HomeActivity; the null checks below then
        // leave the key unhandled.
        HomeActivity homeActivity = null;
        boolean handled = false;
        switch (this.kind) {
            case 0: {
                UserAgreementDialogFragment dialog = (UserAgreementDialogFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down leaves the content only once it cannot scroll further down (direction
                    // 1); until then the key is not consumed and the content scrolls itself.
                    if (!dialog.binding.contentView.canScrollVertically(1)) {
                        dialog.binding.buttonView.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }

            case 1: {
                // Back on key down finishes the player activity and consumes the key.
                Activity activity = (CastPlusPlayActivity) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    handled = true;
                }
                return handled;
            }

            // For any fragment: up moves focus to the home navigation when the host is a
            // HomeActivity and that activity accepts the request.
            case 2: {
                Fragment fragment = (Fragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof HomeActivity) {
                        homeActivity = (HomeActivity) host;
                    }
                    if (homeActivity != null && homeActivity.requestNavFocus()) {
                        handled = true;
                    }
                }
                return handled;
            }

            // Same as kind 2, but the cast requires a FileFragment.
            case 3: {
                Fragment fragment = (FileFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof HomeActivity) {
                        homeActivity = (HomeActivity) host;
                    }
                    if (homeActivity != null && homeActivity.requestNavFocus()) {
                        handled = true;
                    }
                }
                return handled;
            }

            case 4: {
                HotFragment hotFragment = (HotFragment) this.target;
                // No key is consumed while the fragment's row is scrolling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && !(hotFragment.getView() != null && ((RecyclerView) hotFragment.getView().findViewById(R.id.hot_items_recycler)).getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
                    // Up is consumed only if the navigation accepts focus. Left rebuilds the grid
                    // pager controller and is consumed when a focus navigator exists. Right is
                    // consumed with no action, so focus cannot move right. Any other key returns
                    // false.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                                return handled;
                            }
                        } else {
                            FragmentActivity host = hotFragment.getActivity();
                            if (host instanceof HomeActivity) {
                                homeActivity = (HomeActivity) host;
                            }
                            if (homeActivity == null) {
                                return handled;
                            }
                            // focusNavigator may be null, for example before the home screen sets
                            // it up; the left key is then left unhandled.
                            FocusKeyHandler focusKeyHandler = homeActivity.focusNavigator;
                            if (focusKeyHandler == null) {
                                return handled;
                            }
                            ((GridPagerController) focusKeyHandler.controller).rebuild();
                        }
                    } else {
                        FragmentActivity host = hotFragment.getActivity();
                        if (host instanceof HomeActivity) {
                            homeActivity = (HomeActivity) host;
                        }
                        if (homeActivity == null || !homeActivity.requestNavFocus()) {
                            return handled;
                        }
                    }
                    handled = true;
                }
                return handled;
            }

            case 5: {
                HomeNavFragment localFragment = (HomeNavFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Works like case 4 but is not gated on animation. Up and left behave as
                    // there, center or enter launches the nav item, and right passes through.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                                return handled;
                            }
                            // Center or enter launches the navigation item and consumes the key.
                            localFragment.launchNavItem();
                        } else {
                            FragmentActivity host = localFragment.getActivity();
                            if (host instanceof HomeActivity) {
                                homeActivity = (HomeActivity) host;
                            }
                            if (homeActivity == null) {
                                return handled;
                            }
                            FocusKeyHandler focusKeyHandler = homeActivity.focusNavigator;
                            if (focusKeyHandler == null) {
                                return handled;
                            }
                            ((GridPagerController) focusKeyHandler.controller).rebuild();
                        }
                    } else {
                        FragmentActivity host = localFragment.getActivity();
                        if (host instanceof HomeActivity) {
                            homeActivity = (HomeActivity) host;
                        }
                        if (homeActivity == null || !homeActivity.requestNavFocus()) {
                            return handled;
                        }
                    }
                    handled = true;
                }
                return handled;
            }

            // Same as kind 2, but the cast requires a ScanCastFragment.
            case 6: {
                Fragment fragment = (ScanCastFragment) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof HomeActivity) {
                        homeActivity = (HomeActivity) host;
                    }
                    if (homeActivity != null && homeActivity.requestNavFocus()) {
                        handled = true;
                    }
                }
                return handled;
            }

            case 7: {
                MediaKeyHandler mediaKeyHandler = (MediaKeyHandler) this.target;
                // Down marks the handler inactive and moves focus into the controller's menu. Up
                // is consumed with no action, so focus cannot leave upward. Other keys pass
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mediaKeyHandler.isActive = false;
                        ((MediaController) mediaKeyHandler.controller).showMenuFocus();
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        return handled;
                    }
                    handled = true;
                }
                return handled;
            }

            default: {
                // Same as case 7, for the fenvinia controller, which uses showMenuFocus.
                FenviniaKeyHandler fenviniaKeyHandler = (FenviniaKeyHandler) this.target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // isActive is cleared before focus moves into the menu, just as in kind 7.
                        fenviniaKeyHandler.isActive = false;
                        ((com.fenvinia.video.MediaController) fenviniaKeyHandler.controller).showMenuFocus();
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        return handled;
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }
}
