package com.sydavex.cast.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import unnamed.HomeItem
import unnamed.SourceItem

/** Flow of [HomeItem]s mapped from the items of [upstream]. */
class MappedFlow(
    private val upstream: StateFlow<SourceItem>,
) : Flow<HomeItem> {
    override suspend fun collect(collector: FlowCollector<HomeItem>) {
        // A StateFlow never completes, so this suspends until the collecting coroutine is
        // cancelled.
        upstream.collect(ItemMapCollector(collector))
    }
}
