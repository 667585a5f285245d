package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Images of a URL: a picture URL is loaded as is; any other URL is drawn as its QR code. */
object ImageUtils {
    private val pictureExtensions = listOf(".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp")

    @JvmStatic
    fun isImageUrl(url: String): Boolean {
        val path = url.substringBefore('?').lowercase()
        return pictureExtensions.any { path.endsWith(it) }
    }

    @JvmStatic
    fun loadInto(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** The URL's QR code at the view's size (256 px before layout); null when it can't be drawn. */
    suspend fun loadImage(imageView: ImageView, url: String): Any? {
        val size = maxOf(imageView.width, imageView.height).takeIf { it > 0 } ?: 256
        return withContext(Dispatchers.Default) {
            try {
                val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
                val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
                Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
            } catch (e: Exception) {
                null
            }
        }
    }
}
