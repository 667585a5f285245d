/*
 * Runs one of two background jobs, picked by the constructor used. For an ImageActivity it hides a
 * view, then either fails at once or reads the image size, picks a downsampling factor from the
 * activity's limits, decodes the file and swaps it into the image view, recycling the previous
 * bitmap. For an HttpFileHandler it binds the server socket and accepts clients in a loop, handing
 * each to the handler's executor. Fields set at construction tell run() which branch to take and
 * carry the path in or the bind error out.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinia.image.ImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

public final class ImageLoadTask implements Runnable {
    /**
     * Selects the branch in run(): 0 loads an image, any other value runs the socket accept loop.
     */
    public final int kind;
    /**
     * An ImageActivity when kind is 0 and an HttpFileHandler when kind is 1; run() casts it to
     * match.
     */
    public final Object target;
    /**
     * For kind 0 it is an input that gates loading; for kind 1 it becomes true only after the bind
     * succeeds.
     */
    public boolean bound;
    /**
     * Holds the file path for kind 0; for kind 1 it receives the IOException when binding fails.
     */
    public Serializable payload;

    public ImageLoadTask(ImageActivity activity, boolean bound, String path) {
        kind = 0;
        target = activity;
        this.bound = bound;
        payload = path;
    }

    /**
     * bound starts false and payload null until run() tries to bind.
     */
    public ImageLoadTask(HttpFileHandler handler) {
        kind = 1;
        target = handler;
        bound = false;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        switch (this.kind) {
            case 0:
                ImageActivity activity = (ImageActivity) this.target;
                ReportDispatchers errorReport = ReportDispatchers.INSTANCE;
                // The view held in keyNav is hidden first, so it is gone on both the failure and
                // success paths.
                View loadingIndicator = (View) activity.keyHandler.keyNav;
                loadingIndicator.setVisibility(View.GONE);
                // When bound is false no file is read: error -18 is reported, a short toast is
                // shown and the host activity finishes.
                if (!this.bound) {
                    FocusKeyHandler keyHandler = activity.keyHandler;
                    Activity host = (ImageActivity) keyHandler.activity;
                    errorReport.report(-18, null);
                    Toast.makeText(host, 2131755233, Toast.LENGTH_SHORT).show();
                    host.finish();
                    return;
                } else {
                    String str = (String) this.payload;
                    File file = null;
                    try {
                        file = new File(str);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This first pass fills only outWidth and outHeight without allocating
                        // pixels; an undecodable file leaves them unset, so sampleSize stays 1 and
                        // the full decode below yields null.
                        options.inJustDecodeBounds = true;
                        decodeFile(file, options);
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        int maxWidth = activity.maxWidth;
                        int maxHeight = activity.maxHeight;
                        int sampleSize = 1;
                        // Downscale only when the image exceeds the allowed size
                        if (outWidth > maxWidth || outHeight > maxHeight) {
                            double width = outWidth;
                            Double.isNaN(width);
                            double scaledWidth = ((double) 1.0f) * width;
                            double limitWidth = maxWidth;
                            Double.isNaN(limitWidth);
                            double widthRatio = scaledWidth / limitWidth;
                            double height = outHeight;
                            Double.isNaN(height);
                            double scaledHeight = height * ((double) 1.0f);
                            double limitHeight = maxHeight;
                            Double.isNaN(limitHeight);
                            double heightRatio = scaledHeight / limitHeight;
                            // Takes the larger ratio rounded to nearest: a 4000x3000 image with
                            // limits 1920x1080 gives ratios 2.08 and 2.78, so a sample size of 3.
                            sampleSize = (int) ((widthRatio > heightRatio ? widthRatio : heightRatio) + 0.5d);
                            // keyDownPending records that the image was over the limits; it later
                            // selects FIT_CENTER instead of CENTER_INSIDE.
                            activity.keyHandler.keyDownPending = true;
                        } else {
                            activity.keyHandler.keyDownPending = false;
                        }
                        // A larger ratio below 1.5 rounds to 1, so a slightly oversized image,
                        // such as 2000x1000 against 1920x1080, is decoded at full size with
                        // keyDownPending still true.
                        if (sampleSize == 1) {
                            bitmap = decodeFile(file, null);
                            if (bitmap != null) {
                                new StringBuilder("scale = 1 bitmap.size = ").append(bitmap.getRowBytes() * bitmap.getHeight());
                                ImageStats.logStats();
                            }
                        } else {
                            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                            sampleOptions.inSampleSize = sampleSize;
                            bitmap = decodeFile(file, sampleOptions);
                            if (bitmap != null) {
                                new StringBuilder("scale = ").append(sampleOptions.inSampleSize)
                                        .append(" bitmap.size = ")
                                        .append(bitmap.getRowBytes() * bitmap.getHeight());
                                ImageStats.logStats();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // A missing file leaves bitmap null, which the check below turns into
                        // error -17.
                        new StringBuilder("fileNotFoundException, e: ").append(e);
                        ImageStats.logStats();
                        bitmap = null;
                    }
                    FocusKeyHandler keyHandler = activity.keyHandler;
                    // A null bitmap, from a missing file or a failed decode, reports -17, shows a
                    // toast and finishes the host.
                    if (bitmap == null) {
                        Activity host = (ImageActivity) keyHandler.activity;
                        errorReport.report(-17, null);
                        Toast.makeText(host, 2131755325, Toast.LENGTH_SHORT).show();
                        host.finish();
                        return;
                    }
                    // viewPager holds the bitmap now on screen; it is removed from the ImageView
                    // before recycle() so the view never draws a recycled bitmap.
                    Bitmap currentBitmap = (Bitmap) keyHandler.viewPager;
                    if (currentBitmap != null && !currentBitmap.isRecycled()) {
                        ((ImageView) keyHandler.statusBar).setImageBitmap(null);
                        ((Bitmap) keyHandler.viewPager).recycle();
                        keyHandler.viewPager = null;
                    }
                    ((ImageView) keyHandler.statusBar).setScaleType(keyHandler.keyDownPending ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
                    // The new bitmap is stored so the next load can find and recycle it.
                    keyHandler.viewPager = bitmap;
                    ((ImageView) keyHandler.statusBar).setImageBitmap(bitmap);
                    return;
                }
            default:
                // If binding to the handler's port throws, the exception goes into payload, bound
                // stays false and the task ends.
                try {
                    ((HttpFileHandler) this.target).serverSocket.bind(new InetSocketAddress(((HttpFileHandler) this.target).port));
                    this.bound = true;
                    // Each pass accepts one client; the loop ends once serverSocket is closed,
                    // checked after every attempt, including an accept that failed because of the
                    // close.
                    do {
                        try {
                            Socket clientSocket = ((HttpFileHandler) this.target).serverSocket.accept();
                            // A 5000 ms read timeout makes a silent client's reads fail rather
                            // than block its worker.
                            clientSocket.setSoTimeout(5000);
                            InputStream inputStream = clientSocket.getInputStream();
                            HttpFileHandler handler = (HttpFileHandler) this.target;
                            // The client is handed to the executor so this thread goes straight
                            // back to accept().
                            handler.executor.execute(handler.new ClientHandler(inputStream, clientSocket));
                        } catch (IOException e2) {
                            // Errors with one client are logged at FINE and do not stop the loop.
                            HttpServer.LOGGER.log(Level.FINE, "Communication with the client broken", e2);
                        }
                    } while (!((HttpFileHandler) this.target).serverSocket.isClosed());
                    return;
                } catch (IOException e3) {
                    this.payload = e3;
                    return;
                }
        }
    }

    /**
     * Decodes through a stream that is closed in every case; FileNotFoundException reaches run(),
     * while errors from close() are ignored.
     */
    private static Bitmap decodeFile(File file, BitmapFactory.Options options) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
