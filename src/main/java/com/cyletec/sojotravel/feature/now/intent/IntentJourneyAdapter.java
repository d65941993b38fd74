/*
 * Operations a journey-intent list adapter exposes: toggling a load-more row, replacing or
 * appending items, reading the last journey item and setting a callback.
 */
package com.cyletec.sojotravel.feature.now.intent;

import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.model.ListItem;

import java.util.List;

public interface IntentJourneyAdapter {
    void showLoadingMoreItem();

    void dismissLoadingMoreItem();

    void populateIntents(List<? extends ListItem> intentItemList);

    void appendJourneyForward(List<IntentData> intentDataList);

    IntentData getLastJourneyIntentItem();

    void setCallback(IntentAdapter.PredictItemCallBack callBack);
}
