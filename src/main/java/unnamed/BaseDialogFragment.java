package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's full-screen dialogs: keeps the content view (rootView) and the dialog, and
 * hands subclasses the created view (onViewCreated(View)) and the dialog to build (onCreateDialog()).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public View rootView;
    public Dialog dialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        onViewCreated(view);
    }

    public void onViewCreated(View view) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = onCreateDialog();
        return dialog;
    }

    public Dialog onCreateDialog() {
        return super.onCreateDialog(null);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }
}
