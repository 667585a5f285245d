/*
 * TimerTask that, on each firing, sends an empty message carrying the TimerState's messageWhat
 * code to that state's handler. Both kind branches do the same thing. A null handler turns a
 * firing into a no-op.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public final class HandlerTimerTask extends TimerTask
{
    public final int kind;
    public final Object target;

    /**
     * The target must be a TimerState, because run casts it on every firing.
     */
    public HandlerTimerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch ( this.kind )
        {
            default:
                TimerState timerState = (TimerState) this.target;
                Handler handler = timerState.handler;
                if (handler != null) {
                    // obtainMessage sets the handler as the message target, so sendToTarget queues
                    // it on that handler's thread.
                    Message message = handler.obtainMessage(timerState.messageWhat);
                    message.sendToTarget();
                }
                break;
            case 0:
                TimerState timerState2 = (TimerState) this.target;
                handler = timerState2.handler;
                if (handler != null) {
                    Message message = handler.obtainMessage(timerState2.messageWhat);
                    message.sendToTarget();
                }
                break;
        }
    }
}
