/*
 * Shows one home tab's tutorial page. onCreate resolves the tab from the arguments, and
 * onCreateView inflates the layout once and fills the title, step, button, background and
 * supported-app icon row from that tab's entry in AppDispatchers.tabStates. It shares an
 * activity-scoped CastRemoteViewModel with the other pages. On resume it writes its tab into
 * selectedTab, and while resumed it shows its root only when selectedTab matches its tab and gives
 * the button focus on every focusRequests emission. onCreate must run before onCreateView because
 * setupViews reads tabData.
 */
package com.sydavex.cast.ui.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.R
import com.sydavex.cast.data.model.HomeNavItem
import com.sydavex.cast.data.model.HomeTab
import unnamed.AppDispatchers
import androidx.fragment.app.Fragment
import unnamed.CastRemoteViewModel
import unnamed.FragmentTutorialsRemoteControlBinding
import unnamed.GridSetup
import unnamed.TutorialsViewModel
import unnamed.adapterOf
import unnamed.setup
import unnamed.submit

open class TutorialsFragment : Fragment(0) {
    private val viewModel: CastRemoteViewModel by activityViewModels()

    /** The page's device scan (TutorialsCollector, RetryBackoffLoop). */
    val tutorialsViewModel: TutorialsViewModel by viewModels()

    fun lifecycleOwner() = viewLifecycleOwner

    private lateinit var tabData: HomeTab

    private lateinit var rootView: View
    private var title = ""

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The title comes only from the HomeNavItem and is blank without one. The tab falls
            // back from the item's builtin tab to extra_home_tab_enum, then extra_tab as a
            // HomeTab, then VOD. For example, a bundle holding only extra_home_tab_enum gives that
            // tab and a blank title.
            val nav = bundle.getSerializable("extra_tab") as? HomeNavItem
            title = nav?.title?.trim().orEmpty()
            tabData = (nav?.asBuiltinTab()
                ?: (bundle.getSerializable("extra_home_tab_enum") as? HomeTab)
                ?: (bundle.getSerializable("extra_tab") as? HomeTab)
                ?: HomeTab.VOD)
        } else {
            throw IllegalStateException("Fragment $this does not have any arguments.")
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated view is kept and returned again, so setupViews and its collectors run only
        // for the first inflation.
        if (::rootView.isInitialized) return rootView
        rootView = inflater.inflate(R.layout.fragment_tutorials_remote_control, container, false)
        setupViews(rootView, savedInstanceState)
        return rootView
    }

    open fun setupViews(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentTutorialsRemoteControlBinding.bind(view)
        val ivBg = binding.tutorialBg
        // This throws if tabStates has no entry for this tab.
        val infoSta = AppDispatchers.tabStates.value[tabData]!!
        val info = binding.info
        // A non-blank title from the arguments overrides the tab's default title resource.
        info.titleView.text = title.ifBlank { view.resources.getString(infoSta.titleRes) }
        info.stepView.setText(infoSta.step2PrefixRes)
        info.buttonView.setImageResource(infoSta.btnRes)
        ivBg.translationX = 0f
        ivBg.translationY = 0f
        // If loading the background resource throws, the image is cleared instead of crashing the
        // page.
        runCatching {
            ivBg.setImageResource(infoSta.bgRes)
        }.onFailure {
            ivBg.setImageDrawable(null)
        }

        // This runs after the current layout pass and asks the background to lay out again.
        ivBg.post {
            updateLayoutView(binding)
        }

        initIconView(binding.grid)

        val adapter = binding.grid.adapterOf

        // INVISIBLE keeps the space of the grid and its label when the tab has no app icons.
        binding.grid.visibility = if (infoSta.supportAppIconRes.isEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        binding.icons.visibility = if (infoSta.supportAppIconRes.isEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        adapter.submit(infoSta.supportAppIconRes)

        // Collection pauses whenever the fragment leaves the resumed state.
        lifecycleScope.launchWhenResumed {
            viewModel.selectedTab.collect { tab ->
                binding.root.visibility = if (tab == tabData) View.VISIBLE else View.INVISIBLE
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel.focusRequests.collect {
                binding.info.buttonView.requestFocus()
            }
        }
    }

    /** The home pager resumes only the page on show, so this tab is the selected one now. */
    override fun onResume() {
        super.onResume()
        viewModel.selectedTab.value = tabData
    }

    private fun initIconView(icons: HorizontalGridView) {
        // The icon row can't take focus, so D-pad focus stays on the button.
        icons.isFocusable = false
        icons.isFocusableInTouchMode = false
        GridSetup().apply {
            viewMapper = {
                AppCompatImageView(requireContext()).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            // Items are the Int resource ids from supportAppIconRes.
            viewBinder = { v, item ->
                (v as AppCompatImageView).setImageResource(item as Int)
            }
        }.run {
            icons.setup(this)
        }
    }

    private fun updateLayoutView(binding: FragmentTutorialsRemoteControlBinding) {
        // The posted runnable may run after the fragment is detached.
        if (!isAdded) return
        binding.tutorialBg.requestLayout()
    }
}
