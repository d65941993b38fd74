/*
 * Shows the rewards screen. onCreate sets the activity_reward layout, then puts a new
 * RewardFragment into its fl_reward_content container. As the affiliate callback, the activity
 * opens smart-mode onboarding and picks the onboarding view state from the app's current mode.
 */
package com.cyletec.sojotravel.feature.reward;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyletec.affiliate.callback.AffiliateCallback;
import com.cyletec.affiliate.ui.rewards.RewardFragment;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;

/**
 * Activity that hosts the {@link RewardFragment}.
 */
public final class RewardActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState,
    AffiliateCallback {
  private void initChildFragments() {
    // This runs on every onCreate, including recreation. replace swaps any fragment already in the
    // container, restored ones too, for a fresh RewardFragment.
    FragmentManager mgr = getSupportFragmentManager();
    FragmentTransaction transaction = mgr.beginTransaction();
    transaction.replace(R.id.fl_reward_content, RewardFragment.Companion.newInstance());
    transaction.commit();
  }

  @Override
  public void navigateToOnBoardingSmartMode() {
    // With smart mode on this gives REQUIREMENT, otherwise DEFAULT. The string "menu" is passed to
    // start unchanged.
    OnBoardingSmartModeActivity.ViewState requestSource =
            AppModeStatus.INSTANCE.isSmartMode()
                    ? OnBoardingSmartModeActivity.ViewState.REQUIREMENT
                    : OnBoardingSmartModeActivity.ViewState.DEFAULT;
    OnBoardingSmartModeActivity.Companion.start(this, requestSource, "menu");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout has to be in place before initChildFragments, because the transaction targets
    // fl_reward_content inside it.
    setContentView(R.layout.activity_reward);
    initChildFragments();
  }
}
