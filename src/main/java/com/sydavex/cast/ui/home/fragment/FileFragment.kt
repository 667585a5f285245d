package com.sydavex.cast.ui.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.R
import com.sydavex.cast.data.model.HomeNavItem
import com.sydavex.cast.databinding.FragmentFileBinding
import kotlinx.coroutines.launch
import unnamed.CastRemoteViewModel
import androidx.fragment.app.Fragment
import unnamed.FileCache
import unnamed.FileLoadCoroutine
import unnamed.KeyHandler2

/**
 * Home tab that shows the upload server's address and QR code and falls back to an empty/error box.
 * Uses viewLifecycleOwner for coroutines.
 */
class FileFragment : Fragment() {

    private val viewModel: CastRemoteViewModel by activityViewModels()
    private var _binding: FragmentFileBinding? = null
    /**
     * Set with _binding in onCreateView and kept after onDestroyView; code that may run later
     * reads _binding instead.
     */
    lateinit var binding: FragmentFileBinding
    var emptyShown = false

    var currentText = ""

    /** Address whose QR code is shown. */
    var lastUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFileBinding.inflate(inflater, container, false)
        binding = _binding!!
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val titleRaw = (arguments?.getSerializable("extra_tab") as? HomeNavItem)
            ?.title?.trim().orEmpty()
        if (titleRaw.isNotEmpty()) binding.titleText.text = titleRaw

        binding.firstButton.setOnClickListener { loadFiles(false) }
        binding.secondButton.setOnClickListener { loadFiles(true) }
        val keys = KeyHandler2(3, this)
        binding.firstButton.setOnKeyListener(keys)
        binding.secondButton.setOnKeyListener(keys)

        binding.hintText.visibility = View.GONE
        binding.gridView.visibility = View.GONE
        binding.contentGroup.visibility = View.VISIBLE

        // Stops with the view; StateFlow emits its current value first, so this also triggers an
        // initial load.
        viewLifecycleOwner.lifecycleScope.launch {
            // Reload the grid whenever the cached file list changes
            FileCache.state.collect { loadFiles(false) }
        }
    }

    override fun onDestroyView() {
        // Drop view references before super; later callbacks see null and return early.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Snapshot only; a refresh result reaches the grid through the collector started in
        // onViewCreated.
        val current = FileCache.state.value
        if (current.expired || current.error != null
            || current.items.isEmpty()) {
            // Start a refresh unless one is already running
            val job = FileCache.job
            // Skips launching while a refresh is still active, so this path never starts a second
            // concurrent one.
            if (job == null || !job.isActive) {
                // Runs in FileCache.scope, so cancelling this view's scope does not cancel it.
                FileCache.job = FileCache.scope.launch { FileCache.refresh() }
            }
        }
        loadFiles(false)
    }

    // ── Load ──────────────────────────────────────────────────────────────────

    fun loadFiles(fromRetry: Boolean = false) {
        // The upload server's address and QR code, or the empty box with its retry button
        viewLifecycleOwner.lifecycleScope.launch(block = FileLoadCoroutine(fromRetry, this))
    }

    fun lifecycleOwner() = viewLifecycleOwner

    // ── UI helpers ────────────────────────────────────────────────────────────

    /**
     * Switches the view to the empty/error box; does nothing once the view is gone.
     */
    fun showEmptyState() {
        val binding = _binding ?: return
        emptyShown = true
        binding.emptyText.text = getString(R.string.file_operate_exception)
        binding.progressBar.visibility = View.GONE
        binding.secondButton.visibility = View.VISIBLE
        binding.emptyIcon.visibility = View.GONE

        binding.emptyView.visibility = View.VISIBLE
        binding.rootFrame.setBackgroundResource(R.drawable.bg_s_empty_view)

        currentText = ""

    }


}
