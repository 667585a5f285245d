/*
 * Serializable home-menu entry whose kind string selects behaviour. Kinds matching a HomeTab name,
 * case-insensitively, map to a built-in tab and a menu icon. "OPS" is flagged separately and maps
 * to no tab. The companion builds the default built-in entries from HomeTab values.
 */
package com.sydavex.cast.data.model

import androidx.annotation.DrawableRes
import com.sydavex.cast.R
import java.io.Serializable

/**
 * 首页菜单项：含 OPS 及内置 key（VOD、HOT、SCAN 等）。
 */
data class HomeNavItem(
    val key: String,
    val kind: String,
    val title: String,
    val coverUrl: String? = null,
    val iconUrl: String? = null,
    val appId: String? = null,
    val packageName: String? = null,
    val downloadUrl: String? = null
) : Serializable {
    /**
     * Case-insensitive, so "ops" and "Ops" also count.
     */
    val isOps: Boolean get() = kind.equals("OPS", ignoreCase = true)

    /**
     * Returns null for OPS and any unknown kind; callers must handle that case.
     */
    fun asBuiltinTab(): HomeTab? = when (kind.uppercase()) {
        "HOT" -> HomeTab.HOT
        "LIVE" -> HomeTab.LIVE
        "VOD" -> HomeTab.VOD
        "SCAN" -> HomeTab.SCAN
        "FILE" -> HomeTab.FILE
        "APPLE" -> HomeTab.APPLE
        "CAST" -> HomeTab.CAST
        else -> null
    }

    /** 主列表一级菜单图标 */
    @DrawableRes
    fun menuIconRes(): Int = when (kind.uppercase()) {
        "HOT" -> R.drawable.ic_menu_hot
        "LIVE" -> R.drawable.ic_menu_live
        "VOD" -> R.drawable.ic_menu_vod
        "SCAN" -> R.drawable.ic_menu_scan
        "FILE" -> R.drawable.ic_menu_file
        "APPLE" -> R.drawable.ic_menu_apple
        "CAST" -> R.drawable.ic_menu_cast
        else -> R.drawable.ic_menu_hot
    }

    companion object {
        /**
         * Supplies the five built-ins SCAN, FILE, VOD, APPLE and CAST in display order; HOT and
         * LIVE are not included.
         */
        fun builtins(): List<HomeNavItem> = listOf(
            ofBuiltin(HomeTab.SCAN),
            ofBuiltin(HomeTab.FILE),
            ofBuiltin(HomeTab.VOD),
            ofBuiltin(HomeTab.APPLE),
            ofBuiltin(HomeTab.CAST)
        )

        /**
         * key and kind both take tab.name, so asBuiltinTab on the result returns the same tab.
         */
        fun ofBuiltin(tab: HomeTab, title: String? = null): HomeNavItem = HomeNavItem(
            key = tab.name,
            kind = tab.name,
            title = title ?: HomeTabLabels.titleForKey(tab.name, tab.name)
        )
    }
}
