/*
 * Abstract base holding per-row view state: a presenter view holder, a row-header view holder,
 * selection and click listeners, three boolean flags, an int state and a float progress, plus a
 * color overlay dimmer built from the host view.
 */
package unnamed;

import android.view.View;

import androidx.leanback.graphics.ColorOverlayDimmer;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public abstract class AbstractPlayerView extends ViewFacetProvider {
    public Presenter.ViewHolder renderer;
    public RowHeaderPresenter.ViewHolder controller;
    public Object tag;
    public boolean isReady;
    public boolean isPlaying;
    public boolean isLoading;
    public BaseOnItemViewSelectedListener listener;
    public BaseOnItemViewClickedListener callback;
    public int state = 0;
    public float progress = 0.0f;

    public final ColorOverlayDimmer imageLoader;

    public AbstractPlayerView(View host) {
        super(host);
        // The dimmer is created once, from the host view's context, so the host passed in must be
        // non-null.
        this.imageLoader = ColorOverlayDimmer.createDefault(host.getContext());
    }
}
