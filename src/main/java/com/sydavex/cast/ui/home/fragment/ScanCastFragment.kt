/*
 * Shows a phone-cast code as an 8-digit text and a QR image, and lets remote-control keys trigger
 * code generation and a test push. onCreateView builds a nullable binding that exists only until
 * onDestroyView; vb dereferences it, so every use must happen while the view exists. onViewCreated
 * wires the buttons and starts coroutines in the view lifecycle scope. These collect the
 * activity-scoped view model's code state, which drives the QR image and showFormattedCode, and
 * its URL state, which opens each URL in the browser.
 */
package com.sydavex.cast.ui.home.fragment

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.sydavex.cast.R
import com.sydavex.cast.data.model.HomeNavItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.fragment.app.Fragment
import unnamed.CastRemoteViewModel
import unnamed.ScanCastBinding
import unnamed.ScanCastCollector
import unnamed.generateQRCode
import unnamed.iColor
import unnamed.toDefaultBrowser

/**
 * 手机投屏页：展示投屏码，并收集投屏码与投屏地址状态。
 */
class ScanCastFragment : Fragment() {

    /** ViewBinding；在 onDestroyView 置空，避免视图销毁后仍持有引用 */
    @JvmField var binding: ScanCastBinding? = null

    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val vb get() = binding!!

    /**
     * Activity-scoped, so any fragment of the same activity asking for this type gets the same
     * instance and state.
     */
    val viewModel: CastRemoteViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_scan_cast, container, false)
        // missingId is moved forward before each lookup so the exception names the first absent
        // view. The three LinearLayout containers are checked for presence but not stored in the
        // binding.
        var missingId = R.id.cast_hint
        val hint = ViewBindings.findChildViewById<TextView>(view, R.id.cast_hint)
        if (hint != null) {
            missingId = R.id.cast_tip
            val tip = ViewBindings.findChildViewById<TextView>(view, R.id.cast_tip)
            if (tip != null) {
                missingId = R.id.loading
                val loading = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading)
                if (loading != null) {
                    missingId = R.id.btn_phone_cast
                    val btnPhoneCast = ViewBindings.findChildViewById<TextView>(view, R.id.btn_phone_cast)
                    if (btnPhoneCast != null) {
                        missingId = R.id.ll_phone_cast
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_phone_cast) != null) {
                            missingId = R.id.tv_code
                            val tvCode = ViewBindings.findChildViewById<TextView>(view, R.id.tv_code)
                            if (tvCode != null) {
                                missingId = R.id.ll_code
                                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_code) != null) {
                                    missingId = R.id.iv_qrcode
                                    val ivQrcode = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_qrcode)
                                    if (ivQrcode != null) {
                                        missingId = R.id.fl_qrcode
                                        val flQrcode = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_qrcode)
                                        if (flQrcode != null) {
                                            missingId = R.id.qrcode_mask
                                            val qrcodeMask = ViewBindings.findChildViewById<View>(view, R.id.qrcode_mask)
                                            if (qrcodeMask != null) {
                                                missingId = R.id.btn_phone_push
                                                val btnPhonePush =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.btn_phone_push)
                                                if (btnPhonePush != null) {
                                                    missingId = R.id.ll_title
                                                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_title) != null) {
                                                        missingId = R.id.tv_title
                                                        val title = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                                                        if (title != null) {
                                                            val root = view as ConstraintLayout
                                                            binding = ScanCastBinding(
                                                                root, hint, tip, loading, btnPhoneCast, tvCode,
                                                                ivQrcode, flQrcode, qrcodeMask, btnPhonePush, title,
                                                            )
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * 初始化交互：
     * - 绑定标题与两个按钮的点击事件与键盘事件（支持遥控确认键）
     * - 启动投屏码与投屏地址的收集
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing or blank title keeps the layout's default text, because trimming turns spaces
        // into an empty string.
        val item = arguments?.getSerializable("extra_tab") as? HomeNavItem
        val title = item?.title?.trim()?.toString() ?: ""
        if (title.isNotEmpty()) vb.title.text = title
        // 点击生成投屏码
        vb.btnPhoneCast.setOnClickListener { viewModel.generateCastPhoneCode() }
        // Acts on key release only: DPAD_CENTER or ENTER performs a click and consumes the event,
        // and every other key is left for normal handling.
        val keyListener = View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                v.performClick()
                true
            } else {
                false
            }
        }
        vb.btnPhoneCast.setOnKeyListener(keyListener)
        vb.btnPhonePush.setOnKeyListener(keyListener)
        // 点击测试投放
        vb.btnPhonePush.setOnClickListener { viewModel.testPhonePush() }

        viewLifecycleOwner.lifecycleScope.launch {
            // 收集投屏码数据
            viewModel.castPhoneCodeState.collect { code ->
                if (code != null) {
                    // QR bitmap generation runs on the IO dispatcher; the result is applied back
                    // on the main thread, where lifecycleScope runs.
                    val qr = withContext(Dispatchers.IO) {
                        code.generateQRCode(Color.WHITE, Color.BLACK)
                    }
                    // A null code skips this block, so an earlier QR image stays shown while the
                    // code text is cleared.
                    vb.ivQrcode.visibility = View.VISIBLE
                    vb.ivQrcode.setImageBitmap(qr)
                }
                showFormattedCode(code)
            }
        }

        // The session's QR image and hint while started; the shown session kept fresh while resumed.
        viewLifecycleOwner.lifecycleScope.launch { ScanCastCollector(this@ScanCastFragment, 3)(this) }
        viewLifecycleOwner.lifecycleScope.launch { ScanCastCollector(this@ScanCastFragment, 1)(this) }

        viewLifecycleOwner.lifecycleScope.launch {
            // 收集投屏地址
            viewModel.castPhoneUrlState.collect { uri ->
                uri?.let {
                    // Every non-null URL emitted while the view exists opens the browser.
                    toDefaultBrowser(uri)
                }
            }
        }
    }

    /**
     * 代码展示：
     * - 仅保留数字；若长度为 8 则按 4-4 拆分，否则不显示
     * - 使用渐变文本着色增强识别度
     */
    fun showFormattedCode(code: String?) {
        val tv = vb.tvCode
        // Keeps only digits, so "12-34-56-78" becomes "12345678" and displays as "1234  5678" (two
        // spaces). "1234567" or null displays as empty text.
        val digits = code?.filter { it.isDigit() } ?: ""
        val formatted = if (digits.length == 8) {
            digits.substring(0, 4) + "  " + digits.substring(4)
        } else {
            ""
        }

        // Reset any previous shader and color before relayout
        tv.paint.shader = null
        tv.setTextColor(tv.context.iColor(R.color.orange))
        tv.text = formatted
        // Empty text needs no shader, so the reset color above is final.
        if (formatted.isEmpty()) return
        // 延迟一帧再应用渐变，确保获得最终的布局宽度
        tv.post {
            // The post can run after the fragment is detached; isAdded stops the shader from being
            // applied then.
            if (!isAdded) return@post
            val w = tv.paint.measureText(formatted)
            val h = tv.height.toFloat()
            // Skips the shader when the text has no measured width or the view has no height yet.
            if (w <= 0f || h <= 0f) return@post
            // The gradient spans the measured text width; CLAMP extends the end colors beyond it.
            val shader = LinearGradient(
                0f,
                0f,
                w,
                0f, // 水平渐变
                intArrayOf(
                    tv.context.iColor(R.color.orange),
                    tv.context.iColor(R.color.orange)
                ),
                null,
                Shader.TileMode.CLAMP,
            )
            tv.paint.shader = shader
            tv.invalidate()
        }
    }

    /**
     * 释放 ViewBinding，防止视图销毁后仍持有引用
     */
    override fun onDestroyView() {
        // Cleared before super so that later vb calls fail instead of touching a destroyed view.
        binding = null
        super.onDestroyView()
    }

}
