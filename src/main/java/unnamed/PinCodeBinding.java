package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavex.cast.R;

/** The views of the PIN screen (layout activity_cast_plus_pin), also shown over the home screen. */
public final class PinCodeBinding {
    public final LinearLayout root;
    public final TextView deviceNameView;
    public final TextView firstDigit;
    public final TextView secondDigit;
    public final TextView thirdDigit;
    public final TextView fourthDigit;
    public final TextView fifthDigit;
    public final TextView sixthDigit;

    private PinCodeBinding(View root) {
        this.root = (LinearLayout) root;
        deviceNameView = root.findViewById(R.id.pin_device_name);
        firstDigit = root.findViewById(R.id.pin_digit_1);
        secondDigit = root.findViewById(R.id.pin_digit_2);
        thirdDigit = root.findViewById(R.id.pin_digit_3);
        fourthDigit = root.findViewById(R.id.pin_digit_4);
        fifthDigit = root.findViewById(R.id.pin_digit_5);
        sixthDigit = root.findViewById(R.id.pin_digit_6);
    }

    public static PinCodeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new PinCodeBinding(inflater.inflate(R.layout.activity_cast_plus_pin, parent, false));
    }
}
