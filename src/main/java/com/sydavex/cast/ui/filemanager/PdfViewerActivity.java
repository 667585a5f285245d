/*
 * Opens the PDF named by the intent's "extra_path" extra through a read-only ParcelFileDescriptor
 * and a PdfRenderer, titles the screen from "extra_name", and shows one page at a time scaled to
 * fit an ImageView. onCreate opens the renderer and posts the first render so the view has a size,
 * and dispatchKeyEvent steps pageIndex by one through renderPage. renderPage ignores indexes
 * outside the document and updates pageIndex and the indicator only after a page draws. onDestroy
 * releases the shown bitmap, the renderer and the descriptor, in that order.
 */
package com.sydavex.cast.ui.filemanager;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.text.StringsKt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavex.cast.R;

import java.io.File;

import kotlin.Result;

import unnamed.BaseActivity;
import unnamed.FailureResult;
import unnamed.LogLevel;
import unnamed.ToastUtils;

/**
 * Shows a PDF one page at a time with {@link PdfRenderer}.
 * D-pad left/right, page up/down and channel up/down turn the pages.
 */
public final class PdfViewerActivity extends BaseActivity {

    /**
     * Serves as the starting page index and as the lower bound on page count, so a document
     * reporting zero pages is treated as a failed open.
     */
    public static final int DEFAULT_VALUE = 0;

    @Nullable
    public PdfRenderer pdfRenderer;
    @Nullable
    public ParcelFileDescriptor fileDescriptor;

    /**
     * Zero-based index of the page on screen; it changes only after a render succeeds, so a failed
     * turn leaves it on the last good page.
     */
    public int pageIndex = DEFAULT_VALUE;

    @Nullable
    public ImageView pageView;

    @Nullable
    public TextView pageIndicator;

    /**
     * Bitmap currently shown in pageView; this activity owns it and recycles it when a new page
     * replaces it or in onDestroy.
     */
    @Nullable
    public Bitmap pageBitmap;

    public PdfViewerActivity() {
        super(R.layout.activity_pdf_viewer);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PdfRenderer exists only from API 21, so older devices get a toast and the activity
        // closes before touching any view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(this, 2131755384);
            finish();
            return;
        }

        pageView = findViewById(R.id.image_pdf_page);
        pageIndicator = findViewById(R.id.text_pdf_page_indicator);

        TextView title = findViewById(R.id.text_pdf_title);
        // A missing or blank name falls back to the default viewer title string.
        String name = getIntent().getStringExtra("extra_name");
        if (name == null) {
            name = "";
        }
        String displayName = name;
        if (StringsKt.isBlank(displayName)) {
            displayName = getString(R.string.file_manager_pdf_viewer_title);
        }
        title.setText(displayName);

        // A missing path becomes an empty string rather than null, so the open below always
        // receives a File.
        String path = getIntent().getStringExtra("extra_path");
        if (path == null) {
            path = "";
        }

        Object castCode;
        // Any throwable from opening the descriptor, building the renderer or the page-count check
        // is captured as a Kotlin Result failure; castCode holds Unit on success.
        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fileDescriptor);
            pdfRenderer = renderer;
            if (renderer.getPageCount() <= DEFAULT_VALUE) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            castCode = Unit.INSTANCE;
        } catch (Throwable t) {
            castCode = ResultKt.createFailure(t);
        }

        // The message is built only when the debug level passes LogLevel.threshold.
        Throwable throwable = FailureResult.exceptionOrNull(castCode);
        if (throwable != null && Log.DEBUG >= LogLevel.threshold) {
            StringsKt.isBlank("PdfViewerActivity");
            Object messageResult;
            try {
                String message = "open PDF failed: ".concat(path);
                messageResult = message != null ? message : "";
            } catch (Throwable t) {
                messageResult = ResultKt.createFailure(t);
            }
            Throwable messageError = FailureResult.exceptionOrNull(messageResult);
            String logMessage = (String) (messageError != null
                    ? FailureResult.describe(messageError, new StringBuilder("<log message failed: "), '>')
                    : messageResult);
        }

        // On failure the user sees the open-failed toast and the activity finishes; a descriptor
        // already opened stays in fileDescriptor and is closed in onDestroy.
        if (!!FailureResult.isFailure(castCode)) {
            ToastUtils.show(this, R.string.file_manager_pdf_open_failed);
            finish();
            return;
        }

        // Render the first page once the view has been laid out.
        pageView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so pageView has its real size and pageIndex is still 0, the
                // first page.
                renderPage(pageIndex);
            }
        });
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only key-down events turn pages; the event is consumed even at the first or last page,
        // where renderPage returns without change.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_DPAD_LEFT
                    || code == KeyEvent.KEYCODE_PAGE_UP
                    || code == KeyEvent.KEYCODE_CHANNEL_UP) {
                renderPage(pageIndex - 1);
                return true;
            } else if (code == KeyEvent.KEYCODE_DPAD_RIGHT
                    || code == KeyEvent.KEYCODE_PAGE_DOWN
                    || code == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                renderPage(pageIndex + 1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onDestroy() {
        // The image is detached before the bitmap is recycled so the view never draws a recycled
        // bitmap; each close has its own try so a failing renderer close still lets the descriptor
        // close.
        if (pageView != null) {
            pageView.setImageDrawable(null);
        }
        if (pageBitmap != null) {
            pageBitmap.recycle();
        }
        pageBitmap = null;

        try {
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        try {
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        pdfRenderer = null;
        fileDescriptor = null;
        super.onDestroy();
    }

    /**
     * Index must be in [0, pageCount); with 5 pages, -1 or 5 returns silently, which is how key
     * presses stop at the ends.
     */
    public final void renderPage(int index) {
        PdfRenderer renderer = pdfRenderer;
        if (renderer == null) {
            return;
        }
        if (index < 0 || index >= renderer.getPageCount()) {
            return;
        }

        Object castCode;
        try {
            // try-with-resources closes the page before pageIndex moves on, since a PdfRenderer
            // allows only one open page at a time.
            try (PdfRenderer.Page page = renderer.openPage(index)) {
                // View sizes are clamped to at least 1 so the scale is never zero before layout.
                int targetWidth = pageView.getWidth();
                if (targetWidth < 1) {
                    targetWidth = 1;
                }

                int targetHeight = pageView.getHeight();
                if (targetHeight < 1) {
                    targetHeight = 1;
                }

                // Fits the page inside the view keeping its aspect ratio: a 612x792 page in a
                // 1000x600 view gives min(1.634, 0.758) = 0.758, rendering a 463x600 bitmap.
                float scale = Math.min(targetWidth / (float) page.getWidth(),
                        targetHeight / (float) page.getHeight());
                int renderWidth = (int) (page.getWidth() * scale);
                if (renderWidth < 1) {
                    renderWidth = 1;
                }

                int renderHeight = (int) (page.getHeight() * scale);
                if (renderHeight < 1) {
                    renderHeight = 1;
                }

                Bitmap bitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
                // Pages may leave areas unpainted, so the bitmap starts white instead of
                // transparent.
                bitmap.eraseColor(Color.WHITE);

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                // The previous bitmap is recycled only once the new one is fully rendered, then
                // the new one replaces it in the view.
                Bitmap old = pageBitmap;
                if (old != null) {
                    old.recycle();
                }
                pageBitmap = bitmap;
                pageView.setImageBitmap(bitmap);
            }
            pageIndex = index;
            // The indicator is one-based: index 0 in a 5-page file passes 1 and 5 to the format
            // string.
            pageIndicator.setText(getString(R.string.file_manager_pdf_page_indicator, index + 1, renderer.getPageCount()));
            castCode = Unit.INSTANCE;
        } catch (Throwable t) {
            castCode = ResultKt.createFailure(t);
        }

        Throwable throwable = FailureResult.exceptionOrNull(castCode);
        // On failure pageIndex and the indicator keep the previous page, and the user gets the
        // same toast as a failed open.
        if (throwable != null) {
            if (Log.DEBUG >= LogLevel.threshold) {
                StringsKt.isBlank("PdfViewerActivity");
                Object messageResult;
                try {
                    String message = "render PDF page failed: " + index;
                    messageResult = message == null ? "" : message;
                } catch (Throwable t) {
                    messageResult = ResultKt.createFailure(t);
                }
                Throwable messageError = FailureResult.exceptionOrNull(messageResult);
                String logMessage = (String) (messageError != null
                        ? FailureResult.describe(messageError, new StringBuilder("<log message failed: "), '>')
                        : messageResult);
            }
            ToastUtils.show(this, R.string.file_manager_pdf_open_failed);
        }
    }
}
