/*
 * Popup for an action menu controller, built either for the whole menu (mode 1) or for a submenu
 * (mode 0). Both constructors install the controller's popupCallback as the presenter callback,
 * and on the popup view if one already exists. dismiss clears the matching popup reference on the
 * controller before the base class dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ToolbarMenuPopup extends PopupMenuHelper {
    public final int mode;
    public final ActionMenuController anchor;

    public ToolbarMenuPopup(ActionMenuController app, Context c, MenuModel menu, View view) {
        super(c, menu, view, true, 2130903074, 0);
        this.mode = 1;
        this.anchor = app;
        this.dropDownGravity = 8388613;
        MenuCallback callback = (MenuCallback) (this.presenterCallback = app.popupCallback);
        MenuPopupView type = this.popup;
        if (type != null) {
            type.setCallback(callback);
        }
    }

    public ToolbarMenuPopup(ActionMenuController app, Context c, SubMenuModel subMenu, View view) {
        super(c, subMenu, view, false, 2130903074, 0);
        this.mode = 0;
        this.anchor = app;
        // Items not shown as action buttons open from the overflow button.
        if ((subMenu.item.flags & 32) != 32) {
            View view2 = app.overflowButton;
            // Falls back to menuView when there is no overflow button.
            this.anchorView = view2 == null ? (View) app.menuView : view2;
        }
        MenuCallback callback = (MenuCallback) (this.presenterCallback = app.popupCallback);
        MenuPopupView type = this.popup;
        if (type != null) {
            type.setCallback(callback);
        }
    }

    @Override
    public final void dismiss() {
        switch (this.mode) {
            case 0:
                // A submenu popup clears actionButtonPopup.
                this.anchor.actionButtonPopup = null;
                super.dismiss();
                break;
            default:
                MenuModel menuBuilder1 = this.anchor.menu;
                if (menuBuilder1 != null) {
                    // Dismissing the overflow popup also closes the whole menu before clearing
                    // overflowPopup.
                    menuBuilder1.close(true);
                }
                this.anchor.overflowPopup = null;
                super.dismiss();
                break;
        }
    }
}
