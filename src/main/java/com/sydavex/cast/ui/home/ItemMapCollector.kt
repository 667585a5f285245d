package com.sydavex.cast.ui.home

import kotlinx.coroutines.flow.FlowCollector
import unnamed.HomeItem
import unnamed.SourceItem

/** Turns each upstream [SourceItem] into a [HomeItem] and passes it on. */
class ItemMapCollector(
    private val downstream: FlowCollector<HomeItem>,
) : FlowCollector<SourceItem> {
    /**
     * Fields are copied positionally: first, second and third map to HomeItem's constructor
     * arguments.
     */
    override suspend fun emit(value: SourceItem) {
        val item = HomeItem(
            value.first,
            value.second,
            value.third,
        )
        downstream.emit(item)
    }
}
