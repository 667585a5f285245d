package unnamed;

import android.view.View;

/** Makes the ViewHolder of a BindingAdapter row. */
public class ViewHolderFactory {
    public ViewHolder create(View view) {
        return new ViewHolder(view);
    }
}
