package unnamed;

import com.fenvinia.video.MediaController;
import com.hd.player.core.IjkVideoView;

/**
 * The player menu's reactions. select: the option gets the selected mark within its category
 * and is applied (0 speed, 1 picture scale, 2 player mode, saved). focus: the menu state is
 * shown and the hide timer restarts. clear: focus left the menu.
 */
public final class GridCallback {
    public final MediaGridController grid;

    public GridCallback(MediaGridController grid) {
        this.grid = grid;
    }

    private MediaController controller() {
        return (MediaController) grid.owner;
    }

    public void select(int position) {
        GridAdapter adapter = grid.adapter;
        Object item = adapter.items.list.get(position);
        if (!(item instanceof MenuOption)) return;
        MenuOption option = (MenuOption) item;
        MenuCategory category = adapter.categoryAt(position);
        int categoryStart = adapter.items.list.indexOf(category) + 1;
        int index = category.options.indexOf(option);
        int previous = index;
        for (int i = 0; i < category.options.size(); i++) {
            if (category.options.get(i).selected) previous = i;
        }
        // A category without a selected option just gets the new mark.
        if (!category.options.get(previous).selected) {
            option.selected = true;
            adapter.notifyItemChanged(position);
        } else {
            grid.updateSelection(categoryStart + previous, position);
        }
        MediaController mc = controller();
        IjkVideoView player = mc.player;
        switch (MenuRegistry.categories.indexOf(category)) {
            case 0:
                if (player != null) player.setSpeed((Float) option.value);
                break;
            case 1:
                mc.speedIndex = index;
                mc.applyCurrentScale();
                break;
            case 2: {
                int mode = (Integer) option.value;
                mc.scaleIndex = index;
                PreferenceStore.instance.setPlayerMode(mode);
                // Modes 0 and 1 play on player 0, every other mode on player 3.
                int type = (mode == 0 || mode == 1) ? 0 : 3;
                if (player != null && player.getPlayer() != type) {
                    player.switchPlayer(type);
                    mc.retryScaleAndLayout();
                }
                break;
            }
            default:
                break;
        }
        mc.resetHideTimer();
    }

    public void focus(int position) {
        MediaController mc = controller();
        mc.scaleItem = grid.adapter.categoryAt(position);
        mc.resetHideTimer();
        // Focus arriving from the seek bar switches the bottom bar to the menu state.
        if (mc.showing && mc.speedList.getAlpha() < 0.5f && !mc.fadeInAnimator.isRunning()) {
            mc.showMenuFocus();
        }
        mc.onItemFocused(grid);
    }

    public void clear() {
        controller().scaleItem = null;
    }
}
