package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.sydavex.cast.R
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity

/** The CAST home page: how to cast from a Huawei phone to this TV; OK on it opens the Cast+ password pad. */
class CastFragment : Fragment() {
    lateinit var castBinding: CastBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        castBinding = CastBinding(inflater.inflate(R.layout.fragment_home_cast, container, false) as FrameLayout)
        castBinding.container.setOnClickListener { startActivity(Intent(requireContext(), CastPlusPwdActivity::class.java)) }
        return castBinding.container
    }
}

/** Views of the CAST page; the focusable container is its root. */
class CastBinding(@JvmField val container: FrameLayout)
