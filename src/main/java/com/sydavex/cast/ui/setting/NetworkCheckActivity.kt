/*
 * A diagnostic screen that shows the device's first non-loopback IPv4 address and then fills in
 * four status rows one after another. The connectivity result is computed once, and all four rows
 * display that same boolean. The suspend check runs in the lifecycle scope. A second,
 * plain-function overload starts the same suspend check for callers that supply their own
 * continuation.
 */
package com.sydavex.cast.ui.setting

import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import unnamed.BaseActivity
import unnamed.isNetworkConnected

/**
 * 网络诊断页面
 * 依次检查：互联网连接、本地UPNP协议、苹果镜像MDNS、镜像MDNS
 */
class NetworkCheckActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_check)

        // Collects addresses from every network interface and keeps the first IPv4 one that is not
        // loopback. If no address matches, or enumeration throws, the text falls back to "--".
        val ti = runCatching {
            val ifaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            val addrs = ifaces.flatMap { Collections.list(it.inetAddresses) }
            addrs.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: "--"
        }.getOrElse { "--" }
        findViewById<TextView>(R.id.ti)!!.text = "IP:$ti"

        // 依次执行检测
        lifecycleScope.launch {
            // Launched in lifecycleScope, so the delays and remaining rows are cancelled if the
            // activity is destroyed mid-sequence.
            runConnectivityChecks()
        }
    }

    suspend fun runConnectivityChecks() {
        // 互联网连接
        val hasInternet = runCatching {
            // A missing ConnectivityManager, a null active network or any exception yields false
            // rather than a crash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isNetworkConnected()
            } else {
                @Suppress("DEPRECATION")
                val cm = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
                @Suppress("DEPRECATION")
                cm?.activeNetworkInfo?.isConnected == true
            }
        }.getOrDefault(false)
        setStatus(R.id.zimudonghua, "互联网连接", hasInternet)
        // With 550 ms between rows, the last row appears about 1.65 s after the first.
        delay(550)

        // 本地UPNP协议
        setStatus(R.id.tongyi, "本地UPNP协议", hasInternet)
        delay(550)

        // 苹果镜像MDNS
        setStatus(R.id.kouling, "苹果镜像MDNS", hasInternet)
        delay(550)

        // 镜像MDNS
        setStatus(R.id.hehe, "镜像MDNS", hasInternet)
    }

    /** Runs the checks for a caller that holds a continuation frame (NetworkCheckContinuation). */
    @JvmName("runConnectivityChecksFrom")
    fun runConnectivityChecks(continuation: Continuation<Any?>): Any? {
        // JvmName is needed because the suspend overload compiles to the same JVM signature,
        // runConnectivityChecks(Continuation): Object. This call returns COROUTINE_SUSPENDED while
        // delay is pending, and otherwise returns the lambda's result directly.
        val checks: suspend () -> Unit = { runConnectivityChecks() }
        return checks.startCoroutineUninterceptedOrReturn(continuation)
    }

    /**
     * A success row gets the "✓" prefix and the cheng colour; a failure row gets "×" and baise.
     */
    fun setStatus(textViewId: Int, label: String, success: Boolean) {
        val tv = findViewById<TextView>(textViewId)!!
        tv.text = if (success) "✓  $label" else "×  $label"
        val color = if (success) R.color.cheng else R.color.baise
        tv.setTextColor(ContextCompat.getColor(this, color))
    }
}
