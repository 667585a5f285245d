/*
 * Entry screen that routes either to the home screen or to the agreement fragment, depending on
 * AgreementState.isAgreed(). When the agreement is not yet accepted, onCreate sets a layout and
 * routes at once. Otherwise it routes later from a coroutine. Back presses are ignored while
 * backBlocked is true.
 */
package com.sydavex.cast.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.App
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeUtil
import unnamed.AgreementFragment
import unnamed.AgreementState
import unnamed.AppPreferences
import unnamed.BaseActivity
import unnamed.ConfigKeys
import unnamed.HomeRouter
import unnamed.LauncherViewModel

class LauncherActivity : BaseActivity() {
    /**
     * Starts true, and onCreate clears it only on the not-yet-agreed path.
     */
    @JvmField
    var backBlocked: Boolean = true

    val viewModel: LauncherViewModel by viewModels()

    override fun onBackPressed() {
        if (backBlocked) {
            return
        }
        // Finishes first and then kills this process, so leaving through back ends the whole app.
        this.finish()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all routing for an activity that is already closing.
        if (this.isFinishing) {
            return
        }
        // These bare expressions discard their values and are evaluated only for the side effects
        // of touching the singletons.
        App.instance
        ConfigKeys.flowKey
        AppPreferences.getInstance()
        if (!AgreementState.isAgreed()) {
            this.setContentView(2131492899)
            this.backBlocked = false
            // On API 19 and below, any exception from AutoSizeUtil.init is swallowed by
            // runCatching.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                runCatching { AutoSizeUtil.init(this) }
            }
            this.routeToAgreement()
            return
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HomeRouter.getInstance().preload()
        }
        // When the agreement is already accepted, routing runs in a lifecycleScope coroutine,
        // which is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            routeToAgreement()
        }
    }

    // Opens the home screen once the agreement is accepted, otherwise shows the agreement fragment.
    public fun routeToAgreement() {
        ConfigKeys.flowKey
        AppPreferences.getInstance()
        if (AgreementState.isAgreed()) {
            App.instance
            HomeRouter.getInstance().launchHome(this)
            // Passing zero for both animations turns off the transition to home.
            this.overridePendingTransition(0, 0)
            this.finish()
        } else {
            val view: View? = this.findViewById<View>(2131296456)
            if (view != null) {
                view.setVisibility(View.VISIBLE)
            }

            // An already attached fragment with this tag means nothing is added, so repeated calls
            // don't stack duplicates.
            val fragment: Fragment? = this.getSupportFragmentManager().findFragmentByTag("agreement")
            if (fragment != null && fragment.isAdded()) {
                return
            }

            val transaction: FragmentTransaction = this.getSupportFragmentManager().beginTransaction()
            transaction.add(2131296456, AgreementFragment(), "agreement")
            transaction.commit()
        }
    }

    public companion object {
        const val INITIAL_STATE = 0
    }
}
