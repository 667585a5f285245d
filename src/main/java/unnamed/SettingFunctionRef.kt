/*
 * Packs several unrelated one-argument functions into one function-reference class, where the kind
 * picked by the constructor decides what invoke does. Kinds 0 and 2 call the settings repository's
 * getUserAgreement and kind 1 its getPrivacyAgreement, passing the current time, then hand that
 * result and the continuation argument to wm.b. Kind 3 checks a path's file name against
 * FileNames.APK_PATTERN. Every other kind treats the argument as a SettingTab and carries out its
 * action on the SettingActivity held as receiver. invoke never reads the name or signature given
 * to the base class.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.data.model.SettingTab
import com.sydavex.cast.ui.setting.DeviceInfoActivity
import com.sydavex.cast.ui.setting.NetworkCheckActivity
import com.sydavex.cast.ui.setting.SettingActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Arity 1 and flags 0 go to FunctionReferenceImpl, while kind stays private here and is the only
 * value invoke branches on.
 */
class SettingFunctionRef private constructor(
    private val kind: Int,
    receiver: Any,
    owner: Class<out Any>,
    name: String,
    signature: String,
) : FunctionReferenceImpl(1, receiver, owner, name, signature, 0),
    Function1<Any?, Any?> {
    /**
     * Kind 1 records getPrivacyAgreement, and any other kind passed here records getUserAgreement.
     * This matches invoke, where both 0 and 2 fetch the user agreement.
     */
    constructor(receiver: UserAgreementDialogFragment, kind: Int) : this(
        kind = kind,
        receiver = receiver,
        owner = UserAgreementDialogFragment::class.java,
        name = if (kind == 1) "getPrivacyAgreement" else "getUserAgreement",
        signature = if (kind == 1) {
            "getPrivacyAgreement(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        } else {
            "getUserAgreement(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        },
    )

    /**
     * Kind 3 is bound to the FileNames singleton, so its invoke branch needs no activity.
     */
    constructor() : this(
        kind = 3,
        receiver = FileNames.INSTANCE,
        owner = FileNames::class.java,
        name = "isApkPath",
        signature = "isApkPath(Ljava/lang/String;)Z",
    )

    /**
     * Kind 4 stores the activity as receiver, which is where invoke's last branch reads it back
     * from.
     */
    constructor(activity: SettingActivity) : this(
        kind = 4,
        receiver = activity,
        owner = SettingActivity::class.java,
        name = "onSettingClick",
        signature = "onSettingClick(Lcom/sydavex/cast/data/model/SettingTab;)V",
    )

    override fun invoke(p1: Any?): Any? = when (kind) {
        0, 2 -> {
            // The single argument is the caller's continuation, and whatever wm.b returns becomes
            // invoke's result.
            val continuation = p1 as Continuation<Unit>
            // System.currentTimeMillis() is passed as versionAmCode, so each call sends a fresh
            // value.
            wm.b(
                (RepositoryHolder.settingsRepository as SettingsRepository).getUserAgreement(
                    versionAmCode = System.currentTimeMillis(),
                ),
                continuation,
            )
        }

        1 -> {
            val continuation = p1 as Continuation<Unit>
            wm.b(
                (RepositoryHolder.settingsRepository as SettingsRepository).getPrivacyAgreement(
                    versionAmCode = System.currentTimeMillis(),
                ),
                continuation,
            )
        }

        3 -> {
            // A null or blank path yields false before any File is built.
            val pathValue = p1 as String?
            if (pathValue == null || pathValue.isBlank()) {
                false
            } else {
                // Only the last path segment is tested, for example "/sdcard/dl/app.apk" gives
                // "app.apk".
                val fileNameValue = File(pathValue).name
                // matches() requires the whole file name to fit the pattern, not just part of it.
                FileNames.APK_PATTERN.matcher(fileNameValue).matches()
            }
        }

        else -> {
            val tab = p1 as SettingTab
            // The tab comes from the argument, but the activity comes from the bound receiver.
            val activity = receiver as SettingActivity
            // Existing dialogs are reused unless they were dismissed.
            when (tab.action) {
                SettingAction.NONE -> Unit
                SettingAction.DEVICE_NAME -> {
                    val dialogFragment =
                        activity.supportFragmentManager.findFragmentByTag("SetDeviceNameDialog") as? DialogFragment
                    (dialogFragment?.takeIf { !it.isDismissed } ?: SetDeviceNameDialog())
                        .show(activity.supportFragmentManager, "SetDeviceNameDialog")
                }

                SettingAction.UPDATE -> {
                    // busy and upgrade are both read from one state value, so they describe the
                    // same moment.
                    val uiState = activity.viewModel.state.value
                    val isBusy = uiState.busy
                    val version = uiState.upgrade
                    // Not busy sets busy and shows a waiting toast. Busy with an upgrade that
                    // reports an update opens the upgrade dialog. Anything else shows the mp_pdb
                    // string.
                    if (!isBusy) {
                        activity.viewModel.setBusy(true)
                        ToastUtils.show(activity, "正在处理，请稍后...")
                    } else if (version != null && version.hasUpdate()) {
                        ToastUtils.showUpgradeDialog(activity, version)
                    } else {
                        ToastUtils.show(activity, activity.getString(R.string.mp_pdb))
                    }
                }

                SettingAction.CLEAR_CACHE -> {
                    // While dataLoaded stays true, further clicks are ignored. It is set before
                    // the loading indicator and job start.
                    if (!activity.dataLoaded) {
                        activity.dataLoaded = true
                        activity.viewModel.setLoading(
                            action = SettingAction.CLEAR_CACHE,
                            visible = true,
                            message = "正在清理缓存...",
                        )
                        // The work runs on Dispatchers.IO in the activity's lifecycleScope, so it
                        // is cancelled when the activity is destroyed.
                        activity.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = SettingsLambda(activity, null, 0),
                        )
                    }
                }

                SettingAction.NETWORK_CHECK -> {
                    activity.startActivity(Intent(activity, NetworkCheckActivity::class.java))
                }

                SettingAction.DEVICE_INFO -> {
                    activity.startActivity(Intent(activity, DeviceInfoActivity::class.java))
                }

                SettingAction.RESTART -> {
                    // focusRequested guards the restart the same way dataLoaded guards cache
                    // clearing.
                    if (!activity.focusRequested) {
                        activity.focusRequested = true
                        activity.viewModel.setLoading(
                            action = SettingAction.RESTART,
                            visible = true,
                            message = "正在重启服务...",
                        )
                        // This is the same launch as cache clearing, but SettingsLambda gets 1
                        // instead of 0.
                        activity.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = SettingsLambda(activity, null, 1),
                        )
                    }
                }

                SettingAction.USER_AGREEMENT -> {
                    // The user agreement opens with 1 and the privacy agreement with 2.
                    activity.showAgreementDialog(1)
                }

                SettingAction.PRIVACY_AGREEMENT -> {
                    activity.showAgreementDialog(2)
                }

                SettingAction.VIDEO_CODE -> {
                    val dialogFragment =
                        activity.supportFragmentManager.findFragmentByTag("SetVideoCodeDialog") as? DialogFragment
                    (dialogFragment?.takeIf { !it.isDismissed } ?: VideoCodeDialog().apply {
                        // Only a newly created dialog gets the view model; a reused one keeps what
                        // it already has.
                        viewModel = activity.viewModel
                    }).show(activity.supportFragmentManager, "SetVideoCodeDialog")
                }

                SettingAction.TUTORIAL -> {
                    val dialogFragment =
                        activity.supportFragmentManager.findFragmentByTag("MiniProgramTutorialDialog") as? DialogFragment
                    (dialogFragment?.takeIf { !it.isDismissed } ?: TutorialDialog())
                        .show(
                            activity.supportFragmentManager,
                            "MiniProgramTutorialDialog",
                        )
                }
            }
            // The action when is a statement, so this branch always returns Unit.
            Unit
        }
    }
}
