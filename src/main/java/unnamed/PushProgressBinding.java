package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydavex.cast.R;

/** Views of layout_push_progress: the panel that shows an upload's progress on the home screen. */
public final class PushProgressBinding {
    public final View progressContainer;
    public final ProgressBar progressBar;
    public final TextView progressText;

    public PushProgressBinding(View root) {
        this.progressContainer = root.findViewById(R.id.push_progress_container);
        this.progressBar = root.findViewById(R.id.push_progress_bar);
        this.progressText = root.findViewById(R.id.push_progress_text);
    }
}
