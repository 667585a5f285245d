/*
 * Runnable that picks one of four actions by tag and casts its three untyped arguments to whatever
 * that action needs, so callers must pass matching types or run throws ClassCastException. Tag 0
 * sets up a font provider, tags 1 and 2 forward to static HotHostBridgeImpl methods, and every
 * other tag applies a gradient shader to a TextView.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sydavex.cast.hot.HotHostBridgeImpl;
import com.sydavex.cast.ui.home.fragment.ScanCastFragment;

import java.util.concurrent.ThreadPoolExecutor;

public final class TaggedRunnable implements Runnable {
    public final int tag;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public TaggedRunnable(int tag, Object firstArg, Object secondArg, Object thirdArg) {
        this.tag = tag;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                PermissionRequestDispatcher permissionRequestDispatcher = (PermissionRequestDispatcher) this.firstArg;
                PermissionRequestListener permissionRequestListener = (PermissionRequestListener) this.secondArg;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdArg;
                try {
                    // The request is looked up by the dispatcher's authority. A missing request
                    // becomes a RuntimeException, so it takes the same failure path as any other
                    // error.
                    FontProviderRequest fontProviderRequest = FontProviderRequest.find(permissionRequestDispatcher.authority);
                    if (fontProviderRequest != null) {
                        // The same holder object is cast to MetadataRepo here and to
                        // FontProviderHolder below, so it must be both.
                        MetadataRepo metadataRepo = (MetadataRepo) fontProviderRequest.holder;
                        // The executor is swapped under the repo's lock before the factory that
                        // uses that executor is registered.
                        synchronized (metadataRepo.lock) {
                            metadataRepo.executor = threadPoolExecutor;
                        }
                        DefaultConverterFactory defaultConverterFactory = new DefaultConverterFactory(permissionRequestListener, threadPoolExecutor);
                        FontProviderHolder fontProviderHolder = (FontProviderHolder) fontProviderRequest.holder;
                        fontProviderHolder.register(defaultConverterFactory);
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    // Any Throwable goes to the listener, and the executor is then shut down so it
                    // accepts no further tasks.
                    permissionRequestListener.requestPermission(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 1:
                HotHostBridgeImpl.updateHostInfo((HotHostBridgeImpl) this.firstArg, (String) this.secondArg, (String) this.thirdArg);
                return;
            case 2:
                HotHostBridgeImpl.showBitmapDialog((Bitmap) this.firstArg, (AlertDialog) this.secondArg, (ImageView) this.thirdArg);
                return;
            // Tags other than 0, 1 and 2, negative values included, land here.
            default:
                ScanCastFragment scanCastFragment = (ScanCastFragment) this.firstArg;
                TextView textView = (TextView) this.secondArg;
                String text = (String) this.thirdArg;
                // Nothing is drawn once the fragment's binding is null.
                if (scanCastFragment.binding != null) {
                    // fall back to the measured text width before the view is laid out
                    float width = textView.getWidth();
                    if (width <= 1.0f) {
                        width = textView.getPaint().measureText(text);
                    }
                    // Example: before layout getWidth returns 0, so a measured 180 px is used
                    // instead. If the measured width is also at most 1 px, the shader is left
                    // unchanged.
                    if (width <= 1.0f) {
                        return;
                    }
                    int color = ContextCompat.getColor(textView.getContext(), 2131034233);
                    int color2 = ContextCompat.getColor(textView.getContext(), 2131034234);
                    // The gradient runs horizontally from x = 0 to width. CLAMP repeats the end
                    // colors outside that span, and invalidate redraws the text with the new
                    // shader.
                    textView.getPaint().setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, color, color2, Shader.TileMode.CLAMP));
                    textView.invalidate();
                    return;
                }
                return;
        }
    }
}
