/*
 * Receives the result of a subscribe request started from the nudge detail page and reports it to
 * the fragment's listener, hiding the loading indicator either way. On error it also hides the web
 * view and reports a failure naming the community.
 */
package com.cyletec.feed.nudge;

import android.view.View;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;

class SubscribeCallback implements ApiCallback {

    final NudgeDetailFragment fragment;

    final String communityId;

    SubscribeCallback(NudgeDetailFragment fragment, String communityId) {
        this.fragment = fragment;
        this.communityId = communityId;
    }

    @Override
    public void error(AxonError error) {
        // For community c7 the message reads "Failure to subscribe to community: c7".
        String sb = "Failure to subscribe to community: " +
                communityId;
        fragment.webView.setVisibility(View.INVISIBLE);
        fragment.setLoadingVisible(false);
        fragment.listener.onFailedToLoad(sb);
    }

    @Override
    public void success(Object output) {
        Boolean success = (Boolean) output;

        fragment.listener.didSubscribeToCommunity(communityId);

        fragment.setLoadingVisible(false);
    }
}
