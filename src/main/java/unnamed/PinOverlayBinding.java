package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavex.cast.R;

/** The PIN shown over the home screen: the PIN screen's layout (activity_cast_plus_pin), not attached. */
public final class PinOverlayBinding {
    public final LinearLayout root;
    public final TextView deviceNameText;
    public final TextView digit1;
    public final TextView digit2;
    public final TextView digit3;
    public final TextView digit4;
    public final TextView digit5;
    public final TextView digit6;

    private PinOverlayBinding(View root) {
        this.root = (LinearLayout) root;
        deviceNameText = root.findViewById(R.id.pin_device_name);
        digit1 = root.findViewById(R.id.pin_digit_1);
        digit2 = root.findViewById(R.id.pin_digit_2);
        digit3 = root.findViewById(R.id.pin_digit_3);
        digit4 = root.findViewById(R.id.pin_digit_4);
        digit5 = root.findViewById(R.id.pin_digit_5);
        digit6 = root.findViewById(R.id.pin_digit_6);
    }

    public static PinOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new PinOverlayBinding(inflater.inflate(R.layout.activity_cast_plus_pin, parent, false));
    }
}
