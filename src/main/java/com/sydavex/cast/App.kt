package com.sydavex.cast

import android.app.Application
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.ActivityTracker
import unnamed.AgreementState
import unnamed.CastRemoteViewModel
import unnamed.CollectUtils

/**
 * The application: holds itself for code without a context and the scopes of work that outlives
 * any screen.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        current = this
        ActivityTracker.INSTANCE.register(this)
        if (AgreementState.isAgreed()) {
            CollectUtils.startDaemon(this)
        }
    }

    /** The cloud inbox outside the home screen: its session state is the one the home screen shows. */
    val remoteModel: CastRemoteViewModel by lazy { CastRemoteViewModel(this) }

    /**
     * Starts the cloud inbox watcher: with the scan-to-cast switch on (the stored feature_enabled),
     * a session is made or kept, refreshed before it expires, and its files are received.
     */
    fun startRemoteWatcher() {
        val prefs = getSharedPreferences("xile_cast_remote_session", Context.MODE_PRIVATE)
        val model = remoteModel
        model.featureState.value = model.featureState.value.copy(
            enabled = prefs.getBoolean("feature_enabled", false),
            hasExplicitConfig = prefs.contains("feature_enabled")
        )
        model.refreshSession()
    }

    /** Leaves for the device's home screen; the app and its services keep running. */
    fun launchHome(context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        lateinit var instance: App

        lateinit var current: App

        /** Work of the services; created on first use. */
        @JvmField
        val serviceScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

        @JvmStatic
        val lazyScope: CoroutineScope
            get() = serviceScope.value
    }
}
