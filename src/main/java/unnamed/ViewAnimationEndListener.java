/*
 * Animator listener that finishes one side of a change animation: kind 0 handles the holder's old
 * item, and any other kind handles the new item. On end, it detaches itself from the property
 * animator and restores the view's alpha and translation. It then reports the item finished to the
 * ChangeAnimator, removes it from the running change animations and asks the animator to dispatch
 * completion. The start callback has no observable effect.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationEndListener extends AnimatorListenerAdapter
{
    public final int kind;
    public final ChangeAnimator adapter;
    public final ChangeRecord holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ViewAnimationEndListener(ChangeAnimator adapter, ChangeRecord holder, ViewPropertyAnimator animator, View view, int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        switch (this.kind)
        {
            default:
                // Clearing the listener first keeps this end callback from running again for a
                // later animation on the same animator.
                this.animator.setListener(null);
                // Alpha 1 and zero translation return the view to its resting state, so a reused
                // view keeps no animated offsets.
                this.view.setAlpha(1.0F);
                this.view.setTranslationX(0.0F);
                this.view.setTranslationY(0.0F);
                this.adapter.finishChange(this.holder.newItem);
                this.adapter.changeAnimations.remove(this.holder.newItem);
                // This runs after the removal, so the map it can check no longer holds this item.
                this.adapter.dispatchIfFinished();
                break;
            case 0:
                this.animator.setListener(null);
                this.view.setAlpha(1.0F);
                this.view.setTranslationX(0.0F);
                this.view.setTranslationY(0.0F);
                this.adapter.finishChange(this.holder.oldItem);
                this.adapter.changeAnimations.remove(this.holder.oldItem);
                this.adapter.dispatchIfFinished();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        switch (this.kind)
        {
            default:
                this.adapter.getClass();
                break;
            case 0:
                this.adapter.getClass();
        }
    }
}
