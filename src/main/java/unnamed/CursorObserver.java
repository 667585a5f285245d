/*
 * ContentObserver that requeries its owner's cursor on every change, including changes it triggers
 * itself, and stores the requery result in the owner. The no-argument Handler binds to the
 * constructing thread's Looper, so that thread must have one.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorObserver extends ContentObserver
{
    public final CursorState owner;

    public CursorObserver(CursorState owner)
    {
        super(new Handler());
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications()
    {
        return true;

    }

    @Override
    public final void onChange(boolean selfChange)
    {
        CursorState owner = this.owner;
        // Changes are ignored while the owner is disabled or its cursor is null or closed.
        if (owner.enabled) {
            Cursor targetCursor = owner.cursor;
            if (targetCursor != null && !targetCursor.isClosed()) {
                owner.requeried = owner.cursor.requery();
            }
        }
    }
}
