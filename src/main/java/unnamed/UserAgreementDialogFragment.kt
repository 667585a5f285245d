/*
 * Shows a full-screen agreement dialog whose content depends on the agreement_type argument.
 * onCreate reads the type before onCreateView binds the layout's views and wires close, touch and
 * key handling. onCreateView then shows the loading view, picks a title, a text file name and a
 * ContentLoader for that type, and starts ContentLoadLambda in the fragment's lifecycle scope.
 * onStart stops taps outside the dialog from cancelling it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.cast.R
import com.sydavex.cast.widget.LoadingView
import kotlin.jvm.internal.Ref

class UserAgreementDialogFragment : DialogFragmentBase() {

    lateinit var binding: DialogUserAgreementBinding

    @JvmField
    var agreementTitle: String? = null

    @JvmField
    var agreementType: Int = 0

    init {
        // The fullscreen dialog style is applied at construction, before any lifecycle call.
        applyTheme(R.style.dialog_fullscreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only positive values replace the default 0; a missing or non-positive argument leaves
        // the type at 0, and then no view is built.
        arguments?.getInt("agreement_type", 0)?.also { argType ->
            if (argType > 0){
                agreementType = argType
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_user_agreement, null, false)
        // Each required child is looked up in the inflated root; a missing one throws with the
        // resource name of its id.
        val btclose = ViewLookup.findChild(root, R.id.btclose) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btclose))
        val tvjt = ViewLookup.findChild(root, R.id.tvjt) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvjt))
        val btagree = ViewLookup.findChild(root, R.id.btagree) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btagree))
        val webContainer = ViewLookup.findChild(root, R.id.web_container) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.web_container))
        val loadingView = ViewLookup.findChild(root, R.id.loadingView) as LoadingView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.loadingView))
        val root1 = root as LinearLayout
        binding = DialogUserAgreementBinding(root1, btclose, tvjt, btagree, webContainer, loadingView)
        btclose.setOnClickListener { dismiss() }
        val tvjt1 = binding.tvjt as TextView
        tvjt1.setOnTouchListener(ViewTouchHandler(0))
        val binding3 = binding.tvjt as TextView
        binding3.setOnKeyListener(ViewKeyHandler(0, this))
        // Type 0 closes the dialog and returns no view, after the listeners are already set on the
        // bound views.
        if (agreementType <= 0) {
            close(false)
            return null
        }
        val dialogFragment = this
        val binding4 = binding.loadingView as LoadingView
        binding4.show()
        // Defaults apply to types other than 1 and 2; for example, type 3 loads user_agreement.txt
        // with ContentLoader(this, 2) and leaves agreementTitle null.
        var url = "user_agreement.txt"
        var loader = ContentLoader(dialogFragment, 2)
        when (agreementType) {
            1 -> {
                agreementTitle = getString(R.string.lb_jcc)
                url = "user_agreement.txt"
                loader = ContentLoader(dialogFragment, 0)
            }
            2 -> {
                agreementTitle = getString(R.string.textview_floor_btninfo_gengzhong)
                url = "privacy_agreement.txt"
                loader = ContentLoader(dialogFragment, 1)
            }
        }
        // The url and loader are handed to ContentLoadLambda inside Ref holders.
        val urlRef = Ref.ObjectRef<String>()
        urlRef.element = url
        val loaderRef = Ref.ObjectRef<ContentLoader>()
        loaderRef.element = loader
        CoroutineLauncher.launch(
            LifecycleScopes.of(dialogFragment), null, null, ContentLoadLambda(dialogFragment, urlRef, loaderRef, null, 0), 3
        )
        val binding5 = binding.root as LinearLayout
        return binding5
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
    }
}
