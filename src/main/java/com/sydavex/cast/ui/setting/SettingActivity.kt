/*
 * A settings screen that inflates its binding and builds a header and a grid presenter, exposed as
 * qrController and menu. It then starts two SettingActivityTask runs, indices 0 and 1, which read
 * that state through the activity. On each resume it restores keyboard focus to the selected grid
 * item, and it opens agreement dialogs keyed by type. Because binding is lateinit, every focus
 * path checks that it is initialized first.
 */
package com.sydavex.cast.ui.setting

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.ContentDialog
import unnamed.GridPresenter
import unnamed.FocusState
import unnamed.SettingActivityTask
import unnamed.SettingAdapter
import unnamed.SettingBinding
import unnamed.SettingFunctionRef
import unnamed.SettingHeader
import unnamed.SettingsViewModel
import unnamed.UserAgreementDialogFragment

class SettingActivity : BaseActivity() {

    val viewModel: SettingsViewModel by viewModels()
    private lateinit var binding: SettingBinding

    private lateinit var header: SettingHeader
    private lateinit var gridPresenter: GridPresenter
    var focusRequested = false
    var dataLoaded = false

    /** The grid, its adapter, click handler and differ, as the state collector reads them. */
    val menu: GridPresenter
        get() = gridPresenter

    /** The header, refreshed once the screen is up. */
    val qrController: SettingHeader
        get() = header

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        header = SettingHeader(this, binding.headerLayout, binding.headerIcon, binding.headerTitle)
        gridPresenter = GridPresenter(binding.settingGrid, SettingAdapter(this), SettingFunctionRef(this))
        // Task 0 runs only while the activity is at least STARTED and pauses below that state.
        // Task 1 runs from creation. Both are cancelled on destroy.
        lifecycleScope.launchWhenStarted { SettingActivityTask(0, this@SettingActivity).run() }
        lifecycleScope.launch { SettingActivityTask(1, this@SettingActivity).run() }
        viewModel.setBusy(false)
    }

    override fun onResume() {
        super.onResume()
        // Reading an uninitialized lateinit binding would throw, so focus work is skipped until
        // onCreate has set it.
        if (!::binding.isInitialized) return
        // The first attempt runs after the pending layout pass. The retry 280 ms later covers
        // items that were not yet laid out the first time.
        binding.settingGrid.post { focusSelectedItem(this) }
        binding.settingGrid.postDelayed({ focusSelectedItem(this) }, 280)
    }

    fun showAgreementDialog(type: Int) {
        // One tag per type, for example "AgreementContentDialog-2". A found ContentDialog whose
        // isDismissed() is false is shown again instead of being duplicated.
        val tag = "AgreementContentDialog-$type"
        val existing = supportFragmentManager.findFragmentByTag(tag) as? ContentDialog
        if (existing != null && !existing.isDismissed()) {
            existing.show(supportFragmentManager, tag)
            return
        }
        UserAgreementDialogFragment().apply {
            agreementType = type
        }.show(supportFragmentManager, tag)
    }

    companion object {
        private const val INITIAL_INDEX = 0

        @JvmStatic
        fun focusSelectedItem(activity: SettingActivity) {
            if (!activity::binding.isInitialized) return
            if (FocusState.suppressFocus) return
            val binding = activity.binding
            val index = binding.settingGrid.selectedPosition.takeIf { it >= 0 } ?: INITIAL_INDEX
            val target = binding.settingGrid.findViewHolderForAdapterPosition(index)?.itemView
                ?: binding.settingGrid.layoutManager?.findViewByPosition(index)
            if (target == null || !target.requestFocus()) {
                binding.settingGrid.requestFocus()
            }
        }
    }
}
