package unnamed;

import androidx.fragment.app.DialogFragment;

/** The app's plain dialog fragment: the theme (a style resource) is set when it is built. */
public class ThemedDialogFragment extends DialogFragment {
    /** The dialog's theme: STYLE_NORMAL with this style. */
    public final void applyTheme(int styleRes) {
        setStyle(STYLE_NORMAL, styleRes);
    }
}
