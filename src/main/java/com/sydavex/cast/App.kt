package com.sydavex.cast

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.AgreementState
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
        if (AgreementState.isAgreed()) {
            CollectUtils.startDaemon(this)
        }
    }

    fun startRemoteWatcher() {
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
