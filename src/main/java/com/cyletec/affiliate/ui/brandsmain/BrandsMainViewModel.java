/*
 * Loads the user's communities each time onResume runs and publishes them, converted to
 * AffiliateNudgeCommunity items, through a LiveData. onResume calls getListAffiliateCommunities,
 * which subscribes an observer to the repository's Single and registers it with untilCleared. A
 * successful non-null result is converted and posted. The field is typed as read-only LiveData but
 * holds a MutableLiveData, which asMutable turns back into a writable one.
 */
package com.cyletec.affiliate.ui.brandsmain;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.affiliate.extensions.AffiliateNudgeKt;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity;
import com.cyletec.model.domain.profile.Community;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.rx.SimpleObserver;

import io.reactivex.Single;

import java.util.List;

public final class BrandsMainViewModel extends BaseViewModel {
  private final UserRepository userRepository;

  private final LiveData<List<AffiliateNudgeCommunity>> affiliateNudgeCommunities;

  public BrandsMainViewModel(UserRepository userRepository) {
    this.userRepository = userRepository;
    // Created as MutableLiveData so the view model can write through asMutable while
    // getAffiliateNudgeCommunities exposes only LiveData.
    this.affiliateNudgeCommunities = new MutableLiveData<>();
  }

  private final void getListAffiliateCommunities() {
    final Single<List<Community>> observable = userRepository.fetchCommunities();
    SimpleObserver<List<? extends Community>> observer = new SimpleObserver<List<? extends Community>>() {
      @Override
      public void onCompleted(boolean isSuccess, List<? extends Community> result, Throwable error) {
        super.onCompleted(isSuccess, result, error);
        // A failure or a null list posts nothing, so observers keep the last list they received.
        if (isSuccess && result != null) {
            onListAffiliateCommunitiesReceived(AffiliateNudgeKt.toAffiliateNudgeCommunityList(result));
         }
      }
    };
    observable.subscribeWith(observer);
    untilCleared(observer);
  }

  private final void onListAffiliateCommunitiesReceived(List<AffiliateNudgeCommunity> result) {
    MutableLiveData mutableCommunities = LiveDataKt.asMutable(affiliateNudgeCommunities);
    if (mutableCommunities != null) {
      // postValue may be called from any thread; LiveData delivers the value to observers on the
      // main thread.
      mutableCommunities.postValue(result);
    }

  }

  public final LiveData<List<AffiliateNudgeCommunity>> getAffiliateNudgeCommunities() {
    return affiliateNudgeCommunities;
  }

  public void onResume() {
    super.onResume();
    // Each resume starts a new fetch, so coming back to the screen refreshes the list.
    this.getListAffiliateCommunities();
  }
}
