package unnamed;

/**
 * The runnable a GlideThreadFactory thread starts with: it runs the task it wraps.
 */
public class Launcher implements Runnable {
    public final int kind;
    public final Object owner;
    public final Runnable task;

    public Launcher(int kind, Object owner, Runnable task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
