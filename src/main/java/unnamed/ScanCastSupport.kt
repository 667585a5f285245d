package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** The views of the scan-to-cast page (fragment_scan_cast), under the names its users read them by. */
class ScanCastBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val hint: TextView,
    @JvmField val tip: TextView,
    @JvmField val loading: ProgressBar,
    @JvmField val btnPhoneCast: TextView,
    @JvmField val tvCode: TextView,
    @JvmField val ivQrcode: ImageView,
    @JvmField val flQrcode: FrameLayout,
    @JvmField val qrcodeMask: View,
    @JvmField val btnPhonePush: TextView,
    @JvmField val title: TextView,
) {
    @JvmField val hintText: TextView = hint
    @JvmField val tipText: TextView = tip
    @JvmField val retryButton: ProgressBar = loading
    @JvmField val scanButton: TextView = btnPhoneCast
    @JvmField val qrImage: ImageView = ivQrcode
    @JvmField val qrContainer: FrameLayout = flQrcode
    @JvmField val titleText: TextView = title

    // Focus order on the page: phone cast, then phone push, then the page itself.
    @JvmField val primaryView: View = btnPhoneCast
    @JvmField val secondaryView: View = btnPhonePush
    @JvmField val rootView: View = root
}

/** This text as a QR code bitmap (512 px), in [foreground] on [background]. */
fun String.generateQRCode(foreground: Int, background: Int, size: Int = 512): Bitmap {
    val matrix = QRCodeWriter().encode(this, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(size * size)
    for (y in 0 until size) {
        for (x in 0 until size) {
            pixels[y * size + x] = if (matrix.get(x, y)) foreground else background
        }
    }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

/** A colour resource's value. */
fun Context.iColor(resId: Int): Int = ContextCompat.getColor(this, resId)

/** Opens [url] in the TV's browser; without one, nothing happens. */
fun Fragment.toDefaultBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ToastUtils.show(requireContext(), url)
    }
}
