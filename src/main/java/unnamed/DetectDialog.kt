package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.R
import kotlinx.coroutines.launch

/** The status bar's detect screen: the backend's detect title, hint and QR image (AgreementLoadCoroutine kind 1). */
class DetectDialog : DialogFragmentBase(), AgreementHost {
    private var progress: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_detect, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progress = view.findViewById(R.id.detect_loading)
        val load = AgreementLoadCoroutine(
            this,
            view.findViewById<TextView>(R.id.detect_title)!!,
            view.findViewById<TextView>(R.id.detect_hint)!!,
            view.findViewById<ImageView>(R.id.detect_qr)!!
        )
        viewLifecycleOwner.lifecycleScope.launch { load(this) }
    }

    override fun isAlive(): Boolean = !isDismissed()

    override fun setLoading(loading: Boolean) {
        progress?.isVisible = loading
    }
}
