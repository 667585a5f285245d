/*
 * Immutable pairing of a loader state with a list of items. Equality, hashing and toString cover
 * exactly these two values.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendUiState {
    public final HotListState loaderUiState;
    public final List items;

    public RecommendUiState(HotListState hotListState, List list) {
        // Calling getClass on each argument throws NullPointerException for a null, so both fields
        // are never null afterwards.
        hotListState.getClass();
        list.getClass();
        this.loaderUiState = hotListState;
        this.items = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecommendUiState)) {
            return false;
        }
        RecommendUiState recommendUiState = (RecommendUiState) obj;
        return Intrinsics.areEqual(this.loaderUiState, recommendUiState.loaderUiState) && Intrinsics.areEqual(this.items, recommendUiState.items);
    }

    @Override
    public final int hashCode() {
        // Combines as items hash plus 31 times the loader hash; with hashes 2 and 5 the result is
        // 2 + 155 = 157. List equality in equals is element by element.
        return this.items.hashCode() + (this.loaderUiState.hashCode() * 31);
    }

    @Override
    public final String toString() {
        HotListState hotListState = this.loaderUiState;
        List list = this.items;
        return "RecommendUiState(loaderUiState=" + hotListState + ", items=" + list + ")";
    }
}
