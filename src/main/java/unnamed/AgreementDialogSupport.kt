package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.sydavex.cast.widget.LoadingView
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The agreement fetch handed to the agreement dialog's loader (kinds 0-2 of SettingFunctionRef). */
typealias ContentLoader = SettingFunctionRef

/** The shared key listener; kind 0 moves from the agreement text to its button. */
typealias ViewKeyHandler = KeyHandler2

/** Views of dialog_user_agreement; contentView and buttonView are the text and the agree button. */
class DialogUserAgreementBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btclose: TextView,
    @JvmField val tvjt: TextView,
    @JvmField val btagree: TextView,
    @JvmField val webContainer: FrameLayout,
    @JvmField val loadingView: LoadingView
) {
    @JvmField
    val contentView: TextView = tvjt

    @JvmField
    val buttonView: TextView = btagree
}

object ViewLookup {
    @JvmStatic
    fun findChild(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}

object LifecycleScopes {
    @JvmStatic
    fun of(fragment: Fragment): LifecycleCoroutineScope = fragment.lifecycleScope
}

object CoroutineLauncher {
    /** launch with its defaults for the null arguments (mask is the default-argument mask). */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}

/** Touch listener; kind 0 keeps a scrolling text's touches from its parents. */
class ViewTouchHandler(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (kind == 0) {
            view.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }
}

/**
 * Loads the agreement text of the dialog (network, then the cached copy, then the bundled asset) and
 * shows it in place of the loading view.
 */
class ContentLoadLambda(
    private val dialog: UserAgreementDialogFragment,
    private val url: Ref.ObjectRef<String>,
    private val loader: Ref.ObjectRef<ContentLoader>,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = withContext(Dispatchers.IO) {
            AgreementLoadCoroutine(url.element, ElementRefCoroutine(loader.element)).invoke(this) as String?
        }
        val binding = dialog.binding
        binding.loadingView.visibility = View.GONE
        binding.tvjt.text = text.orEmpty()
        binding.btagree.setOnClickListener { dialog.dismiss() }
        binding.tvjt.requestFocus()
    }
}
