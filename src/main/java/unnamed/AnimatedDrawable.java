package unnamed;

/** An animated image: its state holds the loader of its frames. */
public class AnimatedDrawable {
    public final DrawableState state;

    public AnimatedDrawable(DrawableState state) {
        this.state = state;
    }

    public static final class DrawableState {
        public final Object frameLoader;

        public DrawableState(Object frameLoader) {
            this.frameLoader = frameLoader;
        }
    }
}
