package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the native PDF engine behind android.graphics.pdf.PdfRenderer, which Robolectric
 * lacks; the start host and FileOpenerTest shadow PdfRenderer with it
 * ({@code @Config(shadows = {PdfEngine.class, PdfEngine.Page.class})}). It reads the pages and
 * their sizes (MediaBox) from the file; pages render blank.
 */
@Implements(PdfRenderer.class)
public class PdfEngine {
    @RealObject
    PdfRenderer renderer;
    final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF")) {
            throw new IOException("not a PDF");
        }
        Matcher page = Pattern.compile("/Type\\s*/Page\\b.*?/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)", Pattern.DOTALL).matcher(pdf);
        while (page.find()) {
            sizes.add(new int[]{Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2))});
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{renderer, index});
    }

    @Implementation
    protected void close() {
    }

    /** A page of the stand-in engine: its MediaBox size. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((PdfEngine) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
