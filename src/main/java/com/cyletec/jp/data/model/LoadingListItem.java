/*
 * A ListItem carrying a loading flag and a ListJourneyAdapter.LoadingMoreState direction, both
 * fixed at construction. The no-argument form takes the defaults for both.
 */
package com.cyletec.jp.data.model;

import com.cyletec.core.data.model.ListItem;
import com.cyletec.jp.ui.results.journeys.list.ListJourneyAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadingListItem extends ListItem {

    private final ListJourneyAdapter.LoadingMoreState direction;

    private final boolean isLoading;

    public LoadingListItem() {
        // Mask 3 applies both defaults, giving isLoading true and direction LoadingMoreState.NONE.
        this(false, null, 3, null);
    }

    public final ListJourneyAdapter.LoadingMoreState getDirection() {
        return this.direction;
    }

    @Override
    public int getItemType() {
        // Reports item type 0, which differs from the 6 reported by NoPublicTransportItem.
        return 0;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public LoadingListItem(boolean isLoading, @NotNull ListJourneyAdapter.LoadingMoreState direction) {
        Intrinsics.checkParameterIsNotNull(direction, "direction");
        this.isLoading = isLoading;
        this.direction = direction;
    }

    /**
     * Bit 1 defaults isLoading to true and bit 2 defaults direction to NONE. A null direction
     * therefore gets past the primary constructor's check only when bit 2 is set.
     */
    public LoadingListItem(boolean isLoading, ListJourneyAdapter.LoadingMoreState loadingMoreState, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : isLoading, (mask & 2) != 0 ? ListJourneyAdapter.LoadingMoreState.NONE : loadingMoreState);
    }

}
