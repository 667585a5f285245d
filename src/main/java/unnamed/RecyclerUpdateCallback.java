/*
 * Glue between the stored view and its helpers. It applies queued adapter updates to the layout
 * manager m, and marks or shifts the positions of view holders, both attached children and those
 * in the recycler's cached list. It saves or drops per-item view state when holders are recycled,
 * sends appearance and persistence animations to the item animator, and detaches child views. Each
 * position-changing method ends by setting a flag on the view, and the shifting ones also request
 * layout.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

public final class RecyclerUpdateCallback implements tx0 {
    public final sa recyclerView;

    public RecyclerUpdateCallback(sa recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * update.a is the operation code. The codes 1, 2, 4 and 8 go to four different layout-manager
     * calls, with start b and count d; any other code is ignored.
     */
    public void dispatchUpdate(g3 update) {
        switch (update.a) {
            case 1:
                recyclerView.m.g0(update.b, update.d);
                break;
            case 2:
                recyclerView.m.j0(update.b, update.d);
                break;
            case 4:
                recyclerView.m.l0(recyclerView, update.b, update.d);
                break;
            case 8:
                recyclerView.m.i0(update.b, update.d);
                break;
        }
    }

    /**
     * Every attached, non-ignored holder whose position lies in [position, position + length) gets
     * flag 2 and the payload, and its layout params are flagged. Matching cached holders get flag
     * 2 and are passed by index to recycler.f. Example: position 4 with length 3 covers 4, 5 and 6
     * but not 7.
     */
    public void onItemRangeChanged(int position, int length, Object payload) {
        final ay0 recyclerView = this.recyclerView;
        int childCount = recyclerView.e.S();
        int maxRange = position + length;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.e.R(i);
            zx0 childViewHolder = ay0.H(childAt);
            if (childViewHolder != null && !childViewHolder.shouldIgnore()) {
                int adapterPosition = childViewHolder.mPosition;
                if (adapterPosition >= position && adapterPosition < maxRange) {
                    childViewHolder.addFlags(2);
                    childViewHolder.addChangePayload(payload);
                    ((nx0) childAt.getLayoutParams()).c = true;
                }
            }
        }
        sx0 recycler = recyclerView.b;
        ArrayList<zx0> viewHolders = recycler.c;
        // The loop walks backwards so that, if recycler.f removes the entry at this index, the
        // entries not yet visited keep their indices.
        for (int size = viewHolders.size() - 1; size >= 0; size--) {
            zx0 childViewHolder2 = viewHolders.get(size);
            if (childViewHolder2 != null) {
                int adapterPosition2 = childViewHolder2.mPosition;
                if (adapterPosition2 >= position && adapterPosition2 < maxRange) {
                    childViewHolder2.addFlags(2);
                    recycler.f(size);
                }
            }
        }
        recyclerView.j0 = true;
    }

    public void onItemRangeOffset(int startPosition, int count) {
        final ay0 recyclerView = this.recyclerView;
        int childCount = recyclerView.e.S();
        for (int i = 0; i < childCount; i++) {
            zx0 holder = ay0.H(recyclerView.e.R(i));
            if (holder != null && !holder.shouldIgnore() && holder.mPosition >= startPosition) {
                holder.offsetPosition(count, false);
                // Set only when an attached holder actually shifted; shifts of cached holders
                // never set it.
                recyclerView.f0.f = true;
            }
        }
        ArrayList<zx0> viewHolders = recyclerView.b.c;
        int size = viewHolders.size();
        for (int i2 = 0; i2 < size; i2++) {
            zx0 childViewHolder = viewHolders.get(i2);
            if (childViewHolder != null && childViewHolder.mPosition >= startPosition) {
                childViewHolder.offsetPosition(count, true);
            }
        }
        // Layout is requested only after both passes, so every holder already carries its new
        // position.
        recyclerView.requestLayout();
        recyclerView.i0 = true;
    }

    /**
     * The moved holder jumps by toPosition - fromPosition, and each holder between the two ends,
     * both ends included, shifts one step toward the vacated slot. Example: moving 2 to 5 maps 2
     * to 5 and 3, 4, 5 to 2, 3, 4. Moving 5 to 2 maps 5 to 2 and 2, 3, 4 to 3, 4, 5.
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        final ay0 recyclerView = this.recyclerView;
        int childCount = recyclerView.e.S();
        int low, high, n4, n5;
        if (fromPosition < toPosition) {
            low = fromPosition;
            high = toPosition;
            n4 = -1;
            n5 = -1;
        } else {
            low = toPosition;
            high = fromPosition;
            n4 = 1;
            n5 = 1;
        }
        for (int i = 0; i < childCount; i++) {
            zx0 holder = ay0.H(recyclerView.e.R(i));
            if (holder != null) {
                int adapterPosition = holder.mPosition;
                if (adapterPosition >= low && adapterPosition <= high) {
                    if (adapterPosition == fromPosition) {
                        holder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        holder.offsetPosition(n5, false);
                    }
                    recyclerView.f0.f = true;
                }
            }
        }
        sx0 recycler = recyclerView.b;
        ArrayList<zx0> viewHolders = recycler.c;
        int n6, n7;
        if (fromPosition < toPosition) {
            n6 = fromPosition;
            n7 = toPosition;
        } else {
            n7 = fromPosition;
            n6 = toPosition;
            n4 = 1;
        }
        int size = viewHolders.size();
        for (int i2 = 0; i2 < size; i2++) {
            zx0 childViewHolder = viewHolders.get(i2);
            if (childViewHolder != null) {
                int mPosition = childViewHolder.mPosition;
                if (mPosition >= n6 && mPosition <= n7) {
                    if (mPosition == fromPosition) {
                        childViewHolder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        childViewHolder.offsetPosition(n4, false);
                    }
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.i0 = true;
    }

    /**
     * Holders without an adapter position (-1) skip the state handling, but the listener is still
     * notified. State is keyed by the position as a decimal string, so position 12 uses "12". With
     * policy 1 and a non-empty store, the key is passed to d. With policy 2 or 3, the item view's
     * saveHierarchyState output is passed to c under that key. Any other policy does nothing.
     */
    public void onViewRecycled(zx0 holder) {
        sa recyclerView = this.recyclerView;
        t40 layoutManager = recyclerView.C0;
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != -1) {
            k9 childStates = layoutManager.d0;
            View view = holder.itemView;
            int policy = childStates.b;
            if (policy != 1) {
                if (policy == 2 || policy == 3) {
                    mj0 states = (mj0) childStates.d;
                    if (states != null) {
                        String num = Integer.toString(adapterPosition);
                        SparseArray<Parcelable> sparseArray = new SparseArray<>();
                        view.saveHierarchyState(sparseArray);
                        ((mj0) childStates.d).c(num, sparseArray);
                    }
                }
            } else {
                mj0 saver = (mj0) childStates.d;
                if (saver != null) {
                    int currentChildCount = saver.e();
                    if (currentChildCount != 0) {
                        ((mj0) childStates.d).d(Integer.toString(adapterPosition));
                    }
                }
            }
        }
        // The I0 listener, when set, is called last, after any state handling.
        tx0 recyclerViewListener = recyclerView.I0;
        if (recyclerViewListener != null) {
            recyclerViewListener.onViewRecycled(holder);
        }
    }

    /**
     * The holder is made non-recyclable before animating. With no pre-layout info, or when a and b
     * match in both infos, the holder goes through itemAnimator.l, its alpha is set to 0 and it is
     * added to the animator's e list. Otherwise g decides whether a move animation starts.
     * recyclerView.S runs only when something was queued or started.
     */
    public void animateAppearance(zx0 holder, dp0 preLayoutInfo, dp0 postLayoutInfo) {
        holder.setIsRecyclable(false);
        ay0 recyclerView = this.recyclerView;
        un itemAnimator = (un) recyclerView.K;
        boolean animationRunning = false;
        // postLayoutInfo must be non-null whenever preLayoutInfo is given, because its a and b are
        // read here.
        if (preLayoutInfo == null || (preLayoutInfo.a == postLayoutInfo.a && preLayoutInfo.b == postLayoutInfo.b)) {
            itemAnimator.l(holder);
            holder.itemView.setAlpha(0.0f);
            itemAnimator.e.add(holder);
            animationRunning = true;
        } else {
            animationRunning = itemAnimator.g(holder, preLayoutInfo.a, preLayoutInfo.b, postLayoutInfo.a, postLayoutInfo.b);
        }
        if (animationRunning) {
            recyclerView.S();
        }
    }

    /**
     * Unlike animateAppearance, this accepts a null postInfo, in which case the view's current
     * left and top stand in. A non-removed item that changed position is laid out at the new spot
     * with its size kept and handed to g. Otherwise it is added to the animator's d list. Example:
     * pre (0, 100) and post (0, 220) lay the view out at top 220, then pass both positions to g.
     */
    public void animatePersistence(zx0 holder, dp0 preInfo, dp0 postInfo) {
        ay0 recyclerView = this.recyclerView;
        recyclerView.b.k(holder);
        recyclerView.e(holder);
        holder.setIsRecyclable(false);
        un itemAnimator = (un) recyclerView.K;
        int a = preInfo.a;
        int b = preInfo.b;
        final View itemView = holder.itemView;
        boolean animationRunning = false;
        int n6;
        if (postInfo == null) {
            n6 = itemView.getLeft();
        } else {
            n6 = postInfo.a;
        }
        int n7;
        if (postInfo == null) {
            n7 = itemView.getTop();
        } else {
            n7 = postInfo.b;
        }
        if (!holder.isRemoved() && (a != n6 || b != n7)) {
            itemView.layout(n6, n7, itemView.getWidth() + n6, itemView.getHeight() + n7);
            animationRunning = itemAnimator.g(holder, a, b, n6, n7);
        } else {
            itemAnimator.l(holder);
            itemAnimator.d.add(holder);
            animationRunning = true;
        }
        if (animationRunning) {
            recyclerView.S();
        }
    }

    /**
     * The adapter's detached-from-window callback runs only when both the adapter and the holder
     * exist. Any view animation is cleared before removal. removeViewAt(n) is called even when
     * getChildAt returned null.
     */
    public void detachViewAt(int n) {
        sa recyclerView = this.recyclerView;
        View childAt = recyclerView.getChildAt(n);
        if (childAt != null) {
            zx0 childViewHolder = ay0.H(childAt);
            ex0 adapter = recyclerView.l;
            if (adapter != null && childViewHolder != null) {
                adapter.onViewDetachedFromWindow(childViewHolder);
            }
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(n);
    }
}
