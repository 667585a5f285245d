/*
 * Pairing-code entry screen with six DeviceModel slots shown in a horizontal grid. Below them sits
 * a five-column vertical grid whose adapter ItemBinder sets up. onCreate looks up every required
 * view by hand and builds the binding, then wires both grids. It also launches CastTaskCoroutine
 * on the lifecycle scope and adds click listeners and a back callback. clearLastDigit empties the
 * last filled slot, moves focus onto it and recomputes currentIndex. The slot list is shared
 * state: the top grid reads it, and edits become visible through notifyItemChanged.
 */
package com.sydavex.cast.ui.castplus;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.collections.CollectionsKt;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import com.sydavex.cast.R;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import ixsavo.rval.RvalVerticalGridView;

import unnamed.ActionSlot;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.BindCallback;
import unnamed.CastTaskCoroutine;
import unnamed.CastPlusPwdBinding;
import unnamed.DeviceModel;
import unnamed.DimenUtils;
import unnamed.ErrorReporter;
import unnamed.BindingAdapter;
import unnamed.ItemBinder;
import unnamed.ItemLayoutFactory;
import unnamed.ItemSpec;
import unnamed.PwdClickListener;
import unnamed.ViewBindAction;
import unnamed.ViewHolderFactory;
import unnamed.ViewUtils;

public final class CastPlusPwdActivity extends BaseActivity {

    public static final int INITIAL_INDEX = 0;

    public CastPlusPwdBinding binding;

    /**
     * Position of the first empty slot, as recomputed by clearLastDigit.
     */
    public int currentIndex;

    public View pendingView;

    /** The blinking cursor (pendingView), under the name the blink loop uses. */
    public View getBlinkView() {
        return pendingView;
    }

    public void setBlinkView(View view) {
        pendingView = view;
    }

    /**
     * Six slots: the first is built with second argument 2, the rest with 6. The same instances
     * back the top grid, so changing a field and calling notifyItemChanged redraws that slot.
     */
    public final List<DeviceModel> pinDigits;

    public CastPlusPwdActivity() {
        this.pinDigits = CollectionsKt.listOf(new DeviceModel[] {
                new DeviceModel(0, 2),
                new DeviceModel(1, 6),
                new DeviceModel(2, 6),
                new DeviceModel(3, 6),
                new DeviceModel(4, 6),
                new DeviceModel(5, 6)
        });
    }

    public final boolean clearLastDigit() {
        List pinDigitsLocal = this.pinDigits;
        // Walks backward from the end to find the last slot with a value.
        ListIterator iterator = pinDigitsLocal.listIterator(pinDigitsLocal.size());
        boolean found = false;
        int index = -1;
        while (iterator.hasPrevious()) {
            if (((DeviceModel) iterator.previous()).value.length() > 0) {
                // After previous(), nextIndex() is the index of the element just returned: for
                // values 1, 2, 3 followed by three empties, this gives 2.
                index = iterator.nextIndex();
                found = true;
                break;
            }
        }
        int resetIndex = index;
        if (!found) {
            // When every slot is empty, nothing changes and the caller gets false.
            return false;
        }
        DeviceModel digitModel = (DeviceModel) pinDigitsLocal.get(resetIndex);
        digitModel.getClass();
        digitModel.value = "";
        digitModel.focused = true;
        ViewUtils.adapterOf(((HorizontalGridView) this.binding.third)).notifyItemChanged(resetIndex);
        // The slot after the cleared one loses focus, so the cleared slot is the focused one.
        // Clearing slot 5 has no next slot, and getOrNull returns null.
        DeviceModel nextModel = (DeviceModel) CollectionsKt.getOrNull(pinDigitsLocal, resetIndex + 1);
        if (nextModel != null) {
            nextModel.focused = false;
            ViewUtils.adapterOf(((HorizontalGridView) this.binding.third)).notifyItemChanged(resetIndex + 1);
        }
        // Position of the first empty digit, or -1 when all are filled.
        Iterator strIterator = pinDigitsLocal.iterator();
        boolean strFound = false;
        int strIndex = 0;
        while (strIterator.hasNext()) {
            if (((DeviceModel) strIterator.next()).value.length() == 0) {
                strFound = true;
                break;
            } else {
                strIndex++;
            }
        }
        if (!strFound) {
            strIndex = -1;
        }
        // For values 1, 2, 3 followed by empties, clearing slot 2 leaves currentIndex at 2.
        currentIndex = strIndex;
        if (strIndex == -1) {
            pendingView = null;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View root = getLayoutInflater().inflate(2131492894, null, false);
        // id tracks the view being looked up, so a failed lookup names that view: a missing
        // delete_image reports delete_image.
        int id = R.id.background;
        if (((LinearLayout) Analytics.findChildViewById(root, R.id.background)) != null) {
            id = R.id.connect_id;
            TextView connectText = (TextView) Analytics.findChildViewById(root, R.id.connect_id);
            if (connectText != null) {
                id = R.id.delete_image;
                ImageView deleteImage = (ImageView) Analytics.findChildViewById(root, R.id.delete_image);
                if (deleteImage != null) {
                    id = R.id.ll_container_pin_code;
                    if (((LinearLayout) Analytics.findChildViewById(root, R.id.ll_container_pin_code)) != null) {
                        id = R.id.pwdFirstGrid;
                        HorizontalGridView pwdFirstGrid = (HorizontalGridView) Analytics.findChildViewById(root, R.id.pwdFirstGrid);
                        if (pwdFirstGrid != null) {
                            id = R.id.pwdGrid;
                            RvalVerticalGridView pwdGrid = (RvalVerticalGridView) Analytics.findChildViewById(root, R.id.pwdGrid);
                            if (pwdGrid != null) {
                                this.binding = new CastPlusPwdBinding((ConstraintLayout) root, connectText, deleteImage, pwdFirstGrid, pwdGrid);
                                setContentView((ConstraintLayout) root);
                                ((HorizontalGridView) this.binding.third).setFocusSearchDisabled(true);
                                ((HorizontalGridView) this.binding.third).setFocusable(false);
                                ((HorizontalGridView) this.binding.third).setFocusableInTouchMode(false);
                                HorizontalGridView firstGrid = (HorizontalGridView) this.binding.third;
                                ItemSpec firstGridBuilder = new ItemSpec(2131492963);
                                firstGridBuilder.bindCallback = new BindCallback(this, 1);
                                firstGridBuilder.bindAction = new ViewBindAction(0);
                                BindingAdapter.setItems(ViewUtils.bindGrid(firstGrid, firstGridBuilder), this.pinDigits);
                                RvalVerticalGridView pwdGridRef = (RvalVerticalGridView) this.binding.fourth;
                                pwdGridRef.setFocusSearchOptimization(true);
                                // Five columns of items, each 154 by 82 converted through
                                // DimenUtils.toPx. ItemBinder gets these params, a
                                // resource-resolved color and this activity, and configures
                                // secondAdapter before it is attached.
                                pwdGridRef.setNumColumns(5);
                                int width = (int) DimenUtils.toPx(154.0F);
                                int height = (int) DimenUtils.toPx(82.0F);
                                ViewGroup.LayoutParams itemLayoutParams =
                                        new ViewGroup.LayoutParams(width, height);
                                int platformColor = ViewUtils.resolveColor(this, 2131034418);
                                ItemBinder itemBinder = new ItemBinder(itemLayoutParams, platformColor, this);
                                ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
                                ItemLayoutFactory layoutFactory = new ItemLayoutFactory();
                                BindingAdapter secondAdapter = new BindingAdapter(viewHolderFactory, layoutFactory);
                                itemBinder.invoke(secondAdapter);
                                pwdGridRef.setAdapter(secondAdapter);
                                unnamed.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new CastTaskCoroutine(this), 3);
                                ((ImageView) this.binding.second).setOnClickListener(new PwdClickListener(
                                        this,
                                        0
                                ));
                                ((TextView) this.binding.first).setOnClickListener(new PwdClickListener(this, 1));
                                BindCallback bindCallback = new BindCallback(this, 0);
                                ActionSlot onBackPressedOnceCallback = new ActionSlot(1, bindCallback);
                                // Added with this activity as lifecycle owner, so the dispatcher
                                // drops the callback when the activity is destroyed.
                                getOnBackPressedDispatcher().addCallback(this, onBackPressedOnceCallback);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        ErrorReporter.nullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
