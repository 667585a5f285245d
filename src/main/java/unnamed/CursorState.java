package unnamed;

import android.database.Cursor;

/**
 * The cursor an adapter shows, whether changes re-query it, and the result of the last re-query
 * (read and written by CursorObserver).
 */
public class CursorState {
    public boolean enabled;
    public Cursor cursor;
    public boolean requeried;
}
