/*
 * Hosts NudgeDetailFragment in a standalone screen and turns each interaction the fragment reports
 * into an activity result. A caller builds the launch intent with createIntent, which carries the
 * nudge id. On first creation, onCreate hands that id to a new fragment in the placeholder
 * container. Each journey, community and failure callback packs one extra into a result intent,
 * sets the result and finishes, so the screen closes after the first such report; onDismiss
 * finishes without setting a result.
 */
package com.cyletec.feed.nudge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyletec.R;
import com.cyletec.ui.feed.nudge.NudgeDetailActivityResult;
import com.cyletec.ui.feed.nudge.OnNudgeInteractionListener;

/**
 * Presents a nudge detail in its own screen.
 *
 */
public class NudgeDetailActivity extends FragmentActivity implements OnNudgeInteractionListener {

    private static final String TAG = NudgeDetailActivity.class.getSimpleName();
    /**
     * Prefixing the key with the class name keeps it from clashing with other extras on the same
     * intent.
     */
    private static final String EXTRA_NUDGE_ID = NudgeDetailActivity.class.getName() + ".nudge_id";

    /**
     * Creates an Intent that presents the nudge detail in a separate Activity.
     * If the nudge does not exist, the caller will still be notified of results (e.g. with an
     * error).
     *
     * @param context A reference
     * @param nudgeId The nudge to be displayed
     */
    public static Intent createIntent(Context context, String nudgeId) {
        Intent intent = new Intent(context, NudgeDetailActivity.class);
        intent.putExtra(EXTRA_NUDGE_ID, nudgeId);
        return intent;
    }

    @Override
    public void didRequestNewJourney() {
        // The caller reads this boolean flag through the key shared with
        // NudgeDetailActivityResult.
        Intent intent = new Intent();
        intent.putExtra(NudgeDetailActivityResult.EXTRA_DID_REQUEST_NEW_JOURNEY, true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void didSelectJourney(String id) {
        Intent intent = new Intent();
        intent.putExtra(NudgeDetailActivityResult.EXTRA_DID_SELECT_JOURNEY, id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void didSubscribeToCommunity(String communityId) {
        Intent intent = new Intent();
        intent.putExtra(NudgeDetailActivityResult.EXTRA_DID_SUBSCRIBE_TO_COMMUNITY, communityId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void didUnsubscribeFromCommunity(String communityId) {
        Intent intent = new Intent();
        intent.putExtra(NudgeDetailActivityResult.EXTRA_DID_UNSUBSCRIBE_FROM_COMMUNITY, communityId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_nudge_detail);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when there is no saved state; adding one again would repeat the nudge lookup.
        if (savedInstanceState == null) {
            String nudgeId = getIntent().getStringExtra(EXTRA_NUDGE_ID);
            // A missing id ends the screen at once through the same failure path the fragment
            // uses.
            if (nudgeId == null) {
                onFailedToLoad("No id provided");
            } else {

                Fragment fragment = new NudgeDetailFragment();
                Bundle args = new Bundle();
                // The id is copied from this activity's intent key to the fragment's own argument
                // key, because the two classes use different keys.
                args.putString(NudgeDetailFragment.EXTRA_NUDGE_ID, nudgeId);
                fragment.setArguments(args);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_placeholder, fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Finishing without setResult leaves the default canceled result for the caller.
        finish();
    }

    @Override
    public void onFailedToLoad(String error) {
        Intent intent = new Intent();
        intent.putExtra(NudgeDetailActivityResult.EXTRA_ERROR_DESCRIPTION, error);
        // Failures use a result code distinct from RESULT_OK and carry the message in the error
        // extra.
        setResult(666, intent);
        finish();
    }
}
