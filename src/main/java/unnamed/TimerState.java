package unnamed;

/**
 * A tick source for HandlerTimerTask: each tick sends message messageWhat to handler; a null handler
 * drops the tick.
 */
public class TimerState {
    public volatile MessageHandler handler;
    public int messageWhat;
}
