/*
 * Builds the home navigation tabs and the index of the tab to select. With no network it returns
 * the built-in items. Otherwise it fetches the server's tab response and updates the labels. It
 * then prefers custom items, next the built-in tabs the server names, and finally falls back to
 * the built-ins. The boolean in NavResult is true only when the list came from the server.
 */
package unnamed

import com.sydavex.cast.data.model.HomeNavItem
import com.sydavex.cast.data.model.HomeTab
import com.sydavex.cast.data.model.HomeTabLabels
import com.sydavex.cast.data.model.HomeTabRespAM
import kotlin.coroutines.cancellation.CancellationException

class HomeNavLoader {
    suspend fun load(): NavResult {
        val builtins = HomeNavItem.builtins()
        // A network type of -1 skips the request and returns the built-ins with index 0.
        if (AppScopes.networkType(ContextHolder.app()) == -1) {
            return NavResult(builtins, 0, false)
        }
        try {
            val resp: HomeTabRespAM? = ApiClient.api().getHomeTabs().data
            HomeTabLabels.update(resp?.labels)
            val items = resp?.items.orEmpty()
            val mapped = items.mapNotNull { item ->
                val rawKey = item.key?.trim().orEmpty()
                val rawType = item.type?.trim().orEmpty()
                // Type falls back to key, so an item with key "movies" and a blank type gets kind
                // MOVIES; items with a blank key are dropped.
                val effectiveType = if (rawType.isNotEmpty()) rawType else rawKey
                if (rawKey.isEmpty() || effectiveType.isEmpty()) {
                    null
                } else {
                    // A blank server title is replaced by the label lookup for the key and
                    // effective type.
                    val title = item.title?.trim().orEmpty()
                        .ifEmpty { HomeTabLabels.titleForKey(rawKey, effectiveType) }
                    HomeNavItem(
                        key = rawKey,
                        kind = effectiveType.uppercase(),
                        title = title,
                        coverUrl = item.coverUrl,
                        iconUrl = item.iconUrl,
                        appId = item.appId,
                        packageName = item.packageName,
                        downloadUrl = item.downloadUrl
                    )
                }
            }
            if (mapped.isNotEmpty()) {
                val defKey = resp?.defaultTab?.trim()
                val idx = if (!defKey.isNullOrEmpty()) {
                    // The default may match a key or the upper-cased kind, and defKey itself is
                    // not upper-cased, so "VOD" matches kind VOD but "vod" does not. No match
                    // gives -1, which becomes 0, the first tab.
                    mapped.indexOfFirst { it.key == defKey || it.kind == defKey }
                        .coerceAtLeast(0)
                } else 0
                return NavResult(mapped, idx, true)
            }
            // Without custom items, the server may still list built-in tabs by name
            val tabs = resp?.tabs
            if (!tabs.isNullOrEmpty()) {
                val mappedBuiltins = ArrayList<HomeNavItem>()
                for (name in tabs) {
                    // Names are trimmed and upper-cased, so " hot " maps to HOT; unknown names are
                    // skipped.
                    val tab = when (name.trim().uppercase()) {
                        "HOT" -> HomeTab.HOT
                        "VOD" -> HomeTab.VOD
                        "CAST" -> HomeTab.CAST
                        "FILE" -> HomeTab.FILE
                        "LIVE" -> HomeTab.LIVE
                        "SCAN" -> HomeTab.SCAN
                        "APPLE" -> HomeTab.APPLE
                        else -> null
                    } ?: continue
                    // A tab whose name already appears as a kind in the list is skipped, so only
                    // the first occurrence is kept.
                    if (mappedBuiltins.any { it.kind == tab.name }) {
                        continue
                    }
                    mappedBuiltins.add(HomeNavItem.ofBuiltin(tab, HomeTabLabels.titleForKey(tab.name, tab.name)))
                }
                if (mappedBuiltins.isNotEmpty()) {
                    // Here the default is upper-cased before matching, unlike the custom-item
                    // path, and a miss again falls back to index 0.
                    val defTab = resp?.defaultTab?.trim()?.uppercase()
                    val idx = if (!defTab.isNullOrEmpty()) {
                        mappedBuiltins.indexOfFirst { it.kind == defTab }.coerceAtLeast(0)
                    } else 0
                    return NavResult(mappedBuiltins, idx, true)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
        }
        return NavResult(builtins, 0, false)
    }
}
