package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.R
import com.sydavex.cast.ui.LauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user agreement and the privacy policy, shown by the launcher until they are accepted.
 * Accepting stores the flag and routes on; declining leaves as BACK does.
 */
class AgreementFragment : Fragment(R.layout.fragment_agreement) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accept = ViewCompat.requireViewById<View>(view, R.id.agreement_accept)
        accept.setOnClickListener {
            AgreementState.setAgreed(true)
            CollectUtils.startDaemon(requireContext())
            (requireActivity() as LauncherActivity).routeToAgreement()
        }
        ViewCompat.requireViewById<View>(view, R.id.agreement_decline).setOnClickListener {
            requireActivity().onBackPressed()
        }
        val assets = requireContext().assets
        val userText = ViewCompat.requireViewById<TextView>(view, R.id.agreement_user_text)
        val privacyText = ViewCompat.requireViewById<TextView>(view, R.id.agreement_privacy_text)
        viewLifecycleOwner.lifecycleScope.launch {
            val (user, privacy) = withContext(Dispatchers.IO) {
                readAsset(assets, "user_agreement.txt") to readAsset(assets, "privacy_agreement.txt")
            }
            userText.text = user
            privacyText.text = privacy
        }
    }

    private fun readAsset(assets: android.content.res.AssetManager, name: String): String =
        assets.open(name).bufferedReader().use { it.readText() }
}
