/*
 * A popup action for a PopupSpinner that exposes a DropdownPopup as its delegate. When asked to
 * show, it opens the spinner's popup with the spinner's text direction and alignment, unless the
 * internal popup is already showing.
 */
package unnamed;

public final class PopupItemAction extends PopupAction {
    public final DropdownPopup delegate;
    public final PopupSpinner host;

    public PopupItemAction(PopupSpinner host, PopupSpinner anchor, DropdownPopup delegate) {
        super(anchor);
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public final ShowableMenu getDelegate() {
        return this.delegate;
    }

    @Override
    public final boolean showPopup() {
        PopupSpinner spinner = this.host;
        if (!spinner.getInternalPopup().isShowing()) {
            spinner.popup.show(SpinnerCompat.getTextDirection(spinner), SpinnerCompat.getTextAlignment(spinner));
        }
        // Reports true even when the popup was already showing.
        return true;
    }
}
