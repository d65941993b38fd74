/*
 * Receives the result of an unsubscribe request started from the nudge detail page and reports it
 * to the fragment's listener, hiding the loading indicator either way. On error it also hides the
 * web view and reports a failure naming the community.
 */
package com.cyletec.feed.nudge;

import android.view.View;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;

class UnsubscribeCallback implements ApiCallback {

    final NudgeDetailFragment fragment;

    final String communityId;

    UnsubscribeCallback(NudgeDetailFragment fragment, String communityId) {
        this.fragment = fragment;
        this.communityId = communityId;
    }

    @Override
    public void error(AxonError error) {
        // For community c7 the message reads "Failed to unsubscribe from community: c7".
        String sb = "Failed to unsubscribe from community: " +
                communityId;
        fragment.webView.setVisibility(View.INVISIBLE);
        fragment.setLoadingVisible(false);
        fragment.listener.onFailedToLoad(sb);
    }

    @Override
    public void success(Object output) {
        Boolean success = (Boolean) output;

        fragment.listener.didUnsubscribeFromCommunity(communityId);

        fragment.setLoadingVisible(false);
    }
}
