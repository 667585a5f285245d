/*
 * Sets up the AutoSize library once for a 1920×1080 dp design that scales by height, and keeps its
 * screen size current. The screen size is the smallest long and short side reported by several
 * display sources. An adapt listener and a configuration callback re-measure before each activity
 * adaptation and on every configuration change. init also overwrites the application's
 * display-metrics density. It does so after the screen size is set, because getTargetDensity reads
 * that size.
 */
package me.jessyan.autosize

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object AutoSizeUtil {
    private const val TAG = "AutoSize"
    private const val MIN_DENSITY = 0.4f
    private const val MAX_DENSITY = 2.5f
    const val DESIGN_WIDTH_IN_DP: Int = 1920
    const val DESIGN_HEIGHT_IN_DP: Int = 1080

    /**
     * Double-checked locking. The flag is set only after the whole setup succeeds, so a setup that
     * throws, which runCatching swallows, is attempted again on the next call.
     */
    @Volatile
    private var configured = false

    private fun ensureConfigured(context: Context) {
        if (configured) return
        synchronized(this) {
            if (configured) return
            val app = context.applicationContext ?: context
            runCatching {
                AutoSizeConfig.getInstance()
                    .setLog(false)
                    .setBaseOnWidth(false)
                    .setUseDeviceSize(true)
                    .setDesignWidthInDp(DESIGN_WIDTH_IN_DP)
                    .setDesignHeightInDp(DESIGN_HEIGHT_IN_DP)
                    .setOnAdaptListener(object : onAdaptListener {
                        // Re-measures from the activity being adapted, so its decor view size is
                        // included.
                        override fun onAdaptBefore(target: Any, activity: Activity) {
                            applyScreen(activity)
                        }

                        override fun onAdaptAfter(target: Any, activity: Activity) = Unit
                    })
                // The callback captures the application context, so configuration changes
                // re-measure using application-level metrics only.
                app.registerComponentCallbacks(object : ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        applyScreen(app)
                    }

                    override fun onLowMemory() = Unit
                })
                configured = true
            }
        }
    }

    /**
     * With height-based scaling, a screen height of 720 px gives 720/1080 ≈ 0.667. A non-finite or
     * non-positive result, for example from a zero design size, becomes 1.
     */
    private fun getTargetDensity(): Float {
        val config = AutoSizeConfig.getInstance()
        val density = if (config.isBaseOnWidth) {
            config.screenWidth * 1.0f / config.designWidthInDp
        } else {
            config.screenHeight * 1.0f / config.designHeightInDp
        }
        if (!abs(density).isFinite() || density <= 0f) {
            return 1f
        }
        return density
    }

    private fun applyAppDensity(context: Context) {
        runCatching {
            val metrics = context.resources.displayMetrics
            // Clamped to 0.4–2.5. A ratio of 3.0 becomes 2.5, giving densityDpi 400. scaledDensity
            // is set equal to density, so the user's font scale is not applied.
            val newDensity = getTargetDensity().coerceIn(MIN_DENSITY, MAX_DENSITY)
            metrics.density = newDensity
            metrics.densityDpi = (160 * newDensity).toInt()
            metrics.scaledDensity = newDensity
        }
    }

    private fun resolveLandscapePixels(context: Context): Pair<Int, Int> {
        var bestWidth = Int.MAX_VALUE
        var bestHeight = Int.MAX_VALUE

        // Long and short sides are minimized independently; non-positive sizes, such as an
        // unlaid-out decor view, are ignored. Metrics of 1920×1080, a real size of 1080×1920 and a
        // decor view of 1920×1032 give 1920×1032.
        fun consider(w: Int, h: Int) {
            if (w <= 0 || h <= 0) return
            val long = max(w, h)
            val short = min(w, h)
            if (long < bestWidth) bestWidth = long
            if (short < bestHeight) bestHeight = short
        }

        consider(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels
        )
        context.applicationContext?.takeIf { it !== context }?.let { app ->
            app.resources.displayMetrics.let { consider(it.widthPixels, it.heightPixels) }
        }
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { wm ->
            @Suppress("DEPRECATION")
            val display = wm.defaultDisplay
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(metrics)
            consider(metrics.widthPixels, metrics.heightPixels)
            val point = Point()
            @Suppress("DEPRECATION")
            display.getRealSize(point)
            consider(point.x, point.y)
        }
        if (context is Activity) {
            val decorView = context.window?.decorView
            if (decorView != null) {
                consider(decorView.width, decorView.height)
            }
        }

        // When no source gave a valid size, the design size is used as the pixel size.
        if (bestWidth == Int.MAX_VALUE || bestHeight == Int.MAX_VALUE) {
            bestWidth = DESIGN_WIDTH_IN_DP
            bestHeight = DESIGN_HEIGHT_IN_DP
        }
        if (bestWidth < 1) bestWidth = 1
        if (bestHeight < 1) bestHeight = 1
        return bestWidth to bestHeight
    }

    fun applyScreen(context: Context) {
        ensureConfigured(context.applicationContext ?: context)
        val (widthPx, heightPx) = resolveLandscapePixels(context)
        runCatching {
            // These values are what getTargetDensity reads as screenWidth and screenHeight.
            AutoSizeConfig.getInstance()
                .setScreenWidth(widthPx)
                .setScreenHeight(heightPx)
        }
    }

    fun init(context: Context) {
        // Does nothing when there is no application context.
        val app = context.applicationContext ?: return
        ensureConfigured(app)
        applyScreen(context)
        applyAppDensity(app)
    }
}
