package unnamed;

import com.sydavex.cast.R;

import java.util.ArrayList;

/**
 * The player's menus: 0 speed (Float, 1.0 at index 2), 1 picture scale (Integer scale mode of the
 * video view), 2 player mode (Integer: 0 auto, 1 system player, 2 built-in player).
 */
public final class MenuRegistry {
    public static final ArrayList<MenuCategory> categories = new ArrayList<>();

    static {
        categories.add(new MenuCategory(R.string.video_menu_speed)
                .add(R.string.video_speed_0_5, 0.5f)
                .add(R.string.video_speed_0_75, 0.75f)
                .add(R.string.video_speed_1_0, 1.0f)
                .add(R.string.video_speed_1_25, 1.25f)
                .add(R.string.video_speed_1_5, 1.5f)
                .add(R.string.video_speed_2_0, 2.0f));
        categories.add(new MenuCategory(R.string.video_menu_scale)
                .add(R.string.video_scale_fit, 0)
                .add(R.string.video_scale_fill, 1)
                .add(R.string.video_scale_original, 2)
                .add(R.string.video_scale_crop, 3)
                .add(R.string.video_scale_16_9, 4)
                .add(R.string.video_scale_4_3, 5));
        categories.add(new MenuCategory(R.string.video_menu_player)
                .add(R.string.video_player_auto, 0)
                .add(R.string.video_player_system, 1)
                .add(R.string.video_player_builtin, 2));
    }

    private MenuRegistry() {
    }
}
