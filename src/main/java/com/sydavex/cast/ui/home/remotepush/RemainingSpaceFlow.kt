/*
 * Exposes a CacheState flow as remaining bytes; each collect wraps the downstream in a new
 * RemainingSpaceCollector, so the flow stays cold.
 */
package com.sydavex.cast.ui.home.remotepush

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.CacheState

internal class RemainingSpaceFlow(
    val source: Flow<CacheState>
) : Flow<Long> {

    /**
     * @param downstream 下游流的收集者
     */
    override suspend fun collect(downstream: FlowCollector<Long>) {
        val myCollector = RemainingSpaceCollector(downstream)
        this@RemainingSpaceFlow.source.collect(myCollector)
    }
}
