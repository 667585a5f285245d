package unnamed;

import com.fenvinia.video.MediaController;

/** Applies the controller's scale mode again after a player switch (kind 0 now, 1 later). */
public final class ControllerTask implements Runnable {
    public final MediaController controller;
    public final int kind;

    public ControllerTask(MediaController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.applyCurrentScale();
    }
}
