/*
 * Builds the view for a device-name dialog by inflating a layout, confirming that four required
 * child views exist and wrapping them in a RegistrationHolder kept in binding. It pre-fills the
 * input with the custom name stored in shared preferences, limits typing through two input
 * filters, and attaches an editor-action listener and three click listeners that each receive this
 * fragment. maxLength, fixed at 10 by the constructor, is the limit passed to the length filter.
 * If any required view is missing, no binding is made and ErrorUtils is given the resource name of
 * the first missing view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sydavex.cast.R;

import java.util.Objects;

public final class DeviceNameFragment extends ThemedDialogFragment {
    /**
     * Assigned in onCreateView; its root field b is the view returned to the dialog, and its field
     * c is the name input.
     */
    public RegistrationHolder binding;
    public CommandDispatcher activityCallback;
    public final int maxLength;

    public DeviceNameFragment() {
        // This value reaches MaxLengthInputFilter, so the field takes at most 10 characters by
        // that filter's rule.
        maxLength = 10;
        applyTheme(2131820557);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calling getClass() on a null inflater throws NullPointerException, so a null inflater
        // fails here before any inflation.
        inflater.getClass();
        // Inflated with no parent and attachToRoot false, so the dialog machinery adds the
        // returned root itself.
        View view = inflater.inflate(2131492934, null, false);
        int i = R.id.device_name_clear_button;
        // i always holds the id being checked, so the error at the end names the first view that
        // was not found. For example, if the clear button exists but the input field does not, i
        // is device_name_input_field when the checks fall through.
        if ((TextView) ViewBindingUtils.findChildViewById(view, R.id.device_name_clear_button) != null) {
            i = R.id.device_name_input_field;
            EditText editText = (EditText) ViewBindingUtils.findChildViewById(view, R.id.device_name_input_field);
            if (editText != null) {
                i = R.id.device_name_keyboard_done_button;
                TextView textView2 = (TextView) ViewBindingUtils.findChildViewById(view, R.id.device_name_keyboard_done_button);
                if (textView2 != null) {
                    i = R.id.device_name_max_length_info;
                    TextView textView3 = (TextView) ViewBindingUtils.findChildViewById(view, R.id.device_name_max_length_info);
                    if (textView3 != null) {
                        binding = new RegistrationHolder((ConstraintLayout) view, editText, textView2, textView3, 3);

                        DataStore dataStore = CacheRepository.dataStore;
                        PreferenceStore prefsUtils = PreferenceStore.instance;
                        prefsUtils.getClass();
                        SharedPreferences sharedPreferences = prefsUtils.getPrefs();
                        // A missing key yields the empty default. The null check below also turns
                        // a stored null into "", so later length and setText calls get a string.
                        String string = sharedPreferences.getString("device_name_custom", "");
                        if (string == null) {
                            string = "";
                        }

                        RegistrationHolder registrationHolder = binding;
                        if (registrationHolder != null) {
                            ((EditText) registrationHolder.c).setText(string);
                            RegistrationHolder registrationHolder2 = binding;
                            if (registrationHolder2 != null) {
                                ((EditText) registrationHolder2.c).setSelection(string.length());
                                RegistrationHolder registrationHolder3 = binding;
                                if (registrationHolder3 != null) {
                                    ((EditText) registrationHolder3.c).setFilters(new InputFilter[]{new InputCharFilter(), new MaxLengthInputFilter(Objects.requireNonNull(((ConstraintLayout) registrationHolder3.b).getContext()), maxLength)});
                                    RegistrationHolder registrationHolder4 = binding;
                                    if (registrationHolder4 != null) {
                                        ((EditText) registrationHolder4.c).setOnEditorActionListener(new EditorActionListener(this));
                                        RegistrationHolder registrationHolder5 = binding;
                                        if (registrationHolder5 != null) {
                                            ((EditText) registrationHolder5.c).setOnClickListener(new DeviceNameClickListener(this, 0));
                                            RegistrationHolder registrationHolder6 = binding;
                                            if (registrationHolder6 != null) {
                                                ((TextView) registrationHolder6.d).setOnClickListener(new DeviceNameClickListener(this, 1));
                                                RegistrationHolder registrationHolder7 = binding;
                                                if (registrationHolder7 != null) {
                                                    // The clear button is not held by
                                                    // RegistrationHolder, so it is found again in the
                                                    // inflated view.
                                                    ViewBindingUtils.findChildViewById(view, R.id.device_name_clear_button).setOnClickListener(new DeviceNameClickListener(this, 2));
                                                    RegistrationHolder registrationHolder8 = binding;
                                                    if (registrationHolder8 != null) {
                                                        return (ConstraintLayout) registrationHolder8.b;
                                                    }
                                                    // Each of these branches raises Kotlin's
                                                    // uninitialized-property error naming binding.
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
        }

        // Reached when any findChildViewById lookup above returns null; the message ends with the
        // full resource name of id i.
        ErrorUtils.throwException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
