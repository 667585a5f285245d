package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.sydavex.cast.R

/** The CAST home page: how to cast from a Huawei phone to this TV. */
class CastFragment : Fragment() {
    lateinit var castBinding: CastBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        castBinding = CastBinding(inflater.inflate(R.layout.fragment_home_cast, container, false) as FrameLayout)
        return castBinding.container
    }
}

/** Views of the CAST page; the focusable container is its root. */
class CastBinding(@JvmField val container: FrameLayout)
