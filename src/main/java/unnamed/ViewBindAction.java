/*
 * Packs many small Kotlin lambdas into one Function1, with the constructor index choosing what
 * invoke does. Some indices bind list items to views: hiding a view, showing a number or icon,
 * labeling and activating a code item, or loading a nav item's image. Others extract or format
 * data (a model label, hex bytes, file-extension tests) or stage preference flags on an Editor.
 * Each branch casts the receiver to the type it expects, so an index paired with the wrong
 * argument throws ClassCastException.
 */
package unnamed;

import androidx.core.widget.ImageViewCompat;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.text.StringsKt;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavex.cast.data.model.HomeNavItem;
import com.sydavex.cast.data.model.VideoCodeItem;
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity;
import com.sydavex.cast.ui.setting.DeviceInfoActivity;
import com.sydavex.cast.widget.focus.FocusActionTextView;

import java.util.Arrays;

public final class ViewBindAction implements Function1 {
    /**
     * Fixed at construction; any value outside 0 to 12 falls to the default icon-binding branch.
     */
    public final int index;

    public ViewBindAction(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (this.index) {
            case 0:
                ViewHolder holder = (ViewHolder) receiver;
                int initialIndex = CastPlusPwdActivity.INITIAL_INDEX;
                holder.findView(2131296655).setVisibility(View.GONE);
                return Unit.INSTANCE;
            case 1:
                DeviceModel model = (DeviceModel) receiver;
                int modelIndex = CastPlusPwdActivity.INITIAL_INDEX;
                return model.label;
            case 2:
                // holder.value must be a Number, shown as decimal text in the item view, which
                // must be a TextView.
                ViewHolder textHolder = (ViewHolder) receiver;
                int countIndex = CastPlusPwdActivity.INITIAL_INDEX;
                ((TextView) textHolder.itemView).setText(String.valueOf(((Number) textHolder.value).intValue()));
                return Unit.INSTANCE;
            case 3:
                byte b = ((Byte) receiver).byteValue();
                int infoValue = DeviceInfoActivity.INITIAL_VALUE;
                // Formats a byte as two uppercase hex digits; %X on a negative Byte uses its
                // unsigned 8-bit value, so -1 prints FF.
                return String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
            case 4:
                String it = (String) receiver;
                // Accepts every string; the argument is only cast.
                return Boolean.TRUE;
            case 5:
                // True when the extension returned by FilterLists.getFileExtension is in the video
                // set; case 6 tests the image set the same way.
                return FilterLists.videoExtensions.contains(FilterLists.getFileExtension((String) receiver));
            case 6:
                return FilterLists.imageExtensions.contains(FilterLists.getFileExtension((String) receiver));
            // Only null-checks the Boolean receiver and returns Unit.
            case 7:
                ((Boolean) receiver).getClass();
                int focusValue = FocusActionTextView.INITIAL_VALUE;
                return Unit.INSTANCE;
            case 8:
                ViewHolder navHolder = (ViewHolder) receiver;
                HomeNavItem homeNavItem = (HomeNavItem) navHolder.value;
                ImageView iv_menu = (ImageView) navHolder.findView(2131296640);
                String icon = homeNavItem.getIconUrl();
                // A non-blank icon URL takes priority: tint and color filter are cleared so the
                // remote image keeps its own colors, then Glide loads it center-cropped.
                if (icon != null && !StringsKt.isBlank(icon)) {
                    ImageViewCompat.setImageTintList(iv_menu, null);
                    iv_menu.clearColorFilter();
                    com.bumptech.glide.Glide.with(iv_menu).load(icon).centerCrop().into(iv_menu);
                } else if (!homeNavItem.isOps()) {
                    // Non-ops items without an icon show the local menu icon with the tint list;
                    // clear() first cancels any earlier Glide load into this view so it cannot
                    // overwrite the resource.
                    com.bumptech.glide.Glide.with(iv_menu).clear(iv_menu);
                    iv_menu.setImageResource(homeNavItem.menuIconRes());
                    ImageViewCompat.setImageTintList(iv_menu, ContextCompat.getColorStateList(iv_menu.getContext(), 2131034246));
                } else {
                    // Ops items fall back to the cover URL, and to the tinted local icon when the
                    // cover is blank too.
                    String cover = homeNavItem.getCoverUrl();
                    if (cover == null || StringsKt.isBlank(cover)) {
                        com.bumptech.glide.Glide.with(iv_menu).clear(iv_menu);
                        iv_menu.setImageResource(homeNavItem.menuIconRes());
                        ImageViewCompat.setImageTintList(iv_menu, ContextCompat.getColorStateList(iv_menu.getContext(), 2131034246));
                    } else {
                        ImageViewCompat.setImageTintList(iv_menu, null);
                        iv_menu.clearColorFilter();
                        com.bumptech.glide.Glide.with(iv_menu).load(homeNavItem.getCoverUrl()).centerCrop().into(iv_menu);
                    }
                }
                navHolder.setText(2131296822, homeNavItem.getTitle());
                // From API 26 the image's parent, if it is a View, gets ViewUtils.setInsets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ViewParent parent = iv_menu.getParent();
                    View parentView = parent instanceof View ? (View) parent : null;
                    if (parentView != null) {
                        ViewUtils.setInsets(parentView);
                    }
                }
                return Unit.INSTANCE;
            case 9:
                byte rawByte = ((Byte) receiver).byteValue();
                // Masks to 0..255 before formatting, so -1 gives ff in lowercase, unlike the
                // uppercase output of case 3.
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(rawByte & 255)}, 1));
            // Cases 10 and 11 only stage a true flag on the editor; the caller must apply or
            // commit it.
            case 10:
                ((SharedPreferences.Editor) receiver).putBoolean("xile_player_defaulted_v1", true);
                return Unit.INSTANCE;
            case 11:
                ((SharedPreferences.Editor) receiver).putBoolean("allow_agreement", true);
                return Unit.INSTANCE;
            case 12:
                ViewHolder codeHolder = (ViewHolder) receiver;
                VideoCodeItem videoCodeItem = (VideoCodeItem) codeHolder.value;
                codeHolder.setText(2131296510, videoCodeItem.name);
                // Activated only when the item's id equals the current cast session id; the else
                // branch clears state left on a reused view.
                if (CastSessions.currentId() == videoCodeItem.id) {
                    codeHolder.itemView.setActivated(true);
                } else {
                    codeHolder.itemView.setActivated(false);
                }
                return Unit.INSTANCE;
            default:
                // holder.value must be a Number holding a drawable resource id, and the item view
                // must be an ImageView.
                ViewHolder iconHolder = (ViewHolder) receiver;
                ((ImageView) iconHolder.itemView).setImageResource(((Number) iconHolder.value).intValue());
                return Unit.INSTANCE;
        }
    }
}
