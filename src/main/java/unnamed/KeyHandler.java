/*
 * A key listener shared by two screens, with kind choosing the branch. Kind 0 serves a tab title:
 * its DPAD_DOWN calls the binder's onTabFocus callback with the title, true and the TextView. Any
 * other kind serves D-pad keys in a horizontal row owned by HotFragment. first, second and
 * targetView are cast inside each branch, so callers must pass the types that branch expects.
 * Returning true consumes the key; returning false lets the default handling and focus search run.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;

import com.sydavex.cast.ui.home.HomeActivity;
import com.sydavex.cast.ui.home.fragment.HotFragment;

public final class KeyHandler implements View.OnKeyListener {
    public final View targetView;
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * No types are checked here, so a wrong argument type fails with a ClassCastException only
     * when the first key arrives.
     */
    public KeyHandler(Object first, Object second, View targetView, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.targetView = targetView;
    }

    @Override
    public final boolean onKey(View v, int i, KeyEvent keyevent) {
        switch (this.kind) {
            case 0: {
                Object object = this.first;
                TabListBinder binder = (TabListBinder) object;
                String title = (String) this.second;
                TextView tv = (TextView) this.targetView;
                boolean z = false;
                // DPAD_DOWN is consumed; it only moves on when the list has items.
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_DOWN) {
                    RecyclerView.Adapter adapter = ((VerticalGridView) binder.gridView).getAdapter();
                    // A null adapter counts as zero items.
                    if ((adapter == null ? 0 : adapter.getItemCount()) > 0) {
                        ((Function3) binder.onTabFocus).invoke(title, Boolean.TRUE, tv);
                    }
                    z = true;
                }
                return z;
            }
            default: {
                ViewHolder vh = (ViewHolder) this.first;
                HotFragment hotFragment = (HotFragment) this.second;
                HorizontalGridView gridView = (HorizontalGridView) this.targetView;
                boolean z = false;
                // Only key-down events are handled; key-up events and every other action return
                // false.
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    Object lastPosition;
                    try {
                        // Any failure from getLastPosition is swallowed and treated as "no
                        // remembered position", which is -1.
                        lastPosition = vh.getLastPosition();
                    } catch (Throwable t) {
                        lastPosition = -1;
                    }
                    int new_sel_pos = ((Number) lastPosition).intValue();
                    int rep_count = keyevent.getRepeatCount();
                    int old_sel_pos = gridView.getSelectedPosition();
                    // Chooses the position to move from. During auto-repeat the grid's current
                    // selection wins; otherwise the holder's remembered position is used, falling
                    // back to the grid selection. Example: repeat 0, last 3, selected 5 gives 3;
                    // repeat 2 with the same values gives 5; -1 means neither position is known.
                    int sel_pos = -1;
                    if (rep_count > 0 && old_sel_pos >= 0) {
                        sel_pos = old_sel_pos;
                    } else if (new_sel_pos >= 0) {
                        sel_pos = new_sel_pos;
                    } else if (old_sel_pos >= 0) {
                        sel_pos = old_sel_pos;
                    }
                    RecyclerView.Adapter adapter = gridView.getAdapter();
                    // A null adapter counts as zero items, so with a known position RIGHT always
                    // falls into the end-of-row case.
                    int adapter_count = adapter != null ? adapter.getItemCount() : 0;
                    // UP, LEFT and RIGHT; repeats and presses at the row's end are still consumed.
                    switch (i) {
                        // 19 is KEYCODE_DPAD_UP. A first press is consumed only when HomeActivity
                        // reports its navigation as active; held repeats are always consumed.
                        case 19: {
                            if (keyevent.getRepeatCount() <= 0) {
                                FragmentActivity activity = hotFragment.getActivity();
                                HomeActivity homage = activity instanceof HomeActivity ? (HomeActivity) activity : null;
                                z = homage != null ? homage.isNavigationActive() : false;
                            } else {
                                z = true;
                            }
                            break;
                        }
                        // 21 is KEYCODE_DPAD_LEFT. With no known position the key is not consumed.
                        case 21: {
                            if (sel_pos < 0) {
                                break;
                            }
                            // Away from the row start, this moves one item left and returns
                            // whatever selectAndFocus reports. At position 0, a first press calls
                            // focusSelectedItem on the home activity's focusNavigator, and the key
                            // stays unconsumed if that navigator or activity is missing. Repeats
                            // at position 0 are swallowed, so holding LEFT stops at the edge.
                            if (sel_pos != 0) {
                                z = hotFragment.selectAndFocus(gridView, sel_pos - 1);
                            } else if (keyevent.getRepeatCount() == 0) {
                                FragmentActivity activity = hotFragment.getActivity();
                                HomeActivity homage = activity instanceof HomeActivity ? (HomeActivity) activity : null;
                                if (homage != null) {
                                    FocusKeyHandler nav = homage.focusNavigator;
                                    if (nav != null) {
                                        ((GridPagerController) nav.keyNav).focusSelectedItem();
                                        z = true;
                                    }
                                }

                            } else {
                                z = true;
                            }
                            break;
                        }
                        // 22 is KEYCODE_DPAD_RIGHT. It moves one item right while not at the last
                        // index, adapter_count - 1, and consumes the key at that index so focus
                        // stays in the row. Example: with 4 items, position 2 selects 3, while
                        // position 3 only consumes the key.
                        case 22: {
                            if (sel_pos >= 0) {
                                if (sel_pos < adapter_count - 1) {
                                    z = hotFragment.selectAndFocus(gridView, sel_pos + 1);
                                } else {
                                    z = true;
                                }
                            }
                            break;
                        }
                    }
                }
                // DOWN and every other key code reach here with false, so the default focus search
                // handles them.
                return z;
            }
        }
    }
}
