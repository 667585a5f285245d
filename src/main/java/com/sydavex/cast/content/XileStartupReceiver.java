/*
 * Starts the daemon through CollectUtils.startDaemon when a boot or package-replaced action
 * arrives; a null intent, a null action or any other action is ignored.
 */
package com.sydavex.cast.content;

import kotlin.collections.SetsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

import unnamed.CollectUtils;

public final class XileStartupReceiver extends BroadcastReceiver {

    /**
     * Built once in the static block with three actions: boot completed, own package replaced and
     * QUICKBOOT_POWERON.
     */
    public static final Set<String> bootActions;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();
        if (action != null && bootActions.contains(action)) {
            int flags = DaemonService.startFlags;
            CollectUtils.startDaemon(context);
        }
    }

    static {
        Set<String> actions = SetsKt.setOf(new String[]{
                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_MY_PACKAGE_REPLACED,
                "android.intent.action.QUICKBOOT_POWERON"
        });
        bootActions = actions;
    }
}
