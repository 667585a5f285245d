/*
 * Coroutine exception handler that forwards uncaught coroutine exceptions to the thread's
 * uncaught-exception pre-handler, and does so only on API levels 26 and 27. The pre-handler getter
 * is found by reflection once and cached in _preHandler. The field holds this object itself to
 * mean not looked up yet, and holds null once the lookup has failed. On every other API level
 * handleException does nothing.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class CoroutineExceptionHandlerImpl extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private volatile Object _preHandler;

    public CoroutineExceptionHandlerImpl() {
        super(CoroutineExceptionHandler.Key);
        // Uses the handler itself as the marker for not looked up yet, so that a cached null can
        // mean the method is unavailable.
        this._preHandler = this;
    }

    public final void handleException(CoroutineContext context, Throwable exception) {
        Method callback;

        int sdk = Build.VERSION.SDK_INT;
        if (26 <= sdk && sdk < 28) {
            Object value = this._preHandler;
            // Two threads may both see the marker and both do the lookup. Each writes the same
            // result, so this only costs a repeat lookup.
            if (value != this) {
                callback = (Method) value;
            } else {
                // looked up once and cached; a non-public or non-static method is not used
                Method initialized;
                try {

                    initialized = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    if (!Modifier.isPublic(initialized.getModifiers()) || !Modifier.isStatic(initialized.getModifiers())) {
                        initialized = null;
                    }
                } catch (Throwable e) {
                    initialized = null;
                }

                this._preHandler = initialized;
                callback = initialized;
            }

            Object handler = null;
            if (callback != null) {
                try {
                    // The static getter is invoked with no receiver. A reflective failure here is
                    // rethrown unchecked rather than swallowed.
                    handler = callback.invoke(null, (Object[]) null);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }

            if (handler instanceof Thread.UncaughtExceptionHandler) {
                ((Thread.UncaughtExceptionHandler) handler).uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
