package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Item animator that runs change animations; ViewAnimationEndListener reports each finished one.
 */
public abstract class ChangeAnimator {
    public final ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    public abstract void finishChange(RecyclerView.ViewHolder item);

    public abstract void dispatchIfFinished();
}
