package com.sydavex.cast.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import unnamed.HomeItem

/** Flow of [HomeItem]s mapped from the items of [upstream]. */
internal class MappedFlow(
    private val upstream: StateFlow<*>,
) : Flow<HomeItem> {
    override suspend fun collect(collector: FlowCollector<HomeItem>) {
        // A StateFlow never completes, so this suspends until the collecting coroutine is
        // cancelled.
        upstream.collect(ItemMapCollector(collector))
    }
}
