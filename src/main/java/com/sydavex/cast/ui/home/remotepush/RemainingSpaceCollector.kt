/*
 * Turns each cache snapshot into remaining bytes by subtracting the size of every existing file
 * from a fixed 1 GiB total.
 */
package com.sydavex.cast.ui.home.remotepush

import kotlinx.coroutines.flow.FlowCollector
import unnamed.CacheState

internal class RemainingSpaceCollector(
    val downstream: FlowCollector<Long>
) : FlowCollector<CacheState> {

    override suspend fun emit(value: CacheState) {
        val v = value

        var used = 0L
        for (it in v.files) {
            // Missing files count as zero; if used reaches 1,200,000,000 the result is
            // -126,258,176.
            if (it.exist) used += it.size
        }

        // 计算剩余空间（总空间为 1 GiB）
        val rem = 1073741824L - used
        downstream.emit(rem)
    }
}
