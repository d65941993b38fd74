/*
 * Loads the user's communities and the vouchers, pairs them into one reward entry per community,
 * and publishes the outcome as an ApiResult through LiveData. fetchRewards zips two Rx singles,
 * each of which turns a failure into an empty list. It passes both lists to
 * mapCommunityWithVoucher and posts Success or Error into the backing MutableLiveData that
 * getListCommunities exposes. The subscription goes to untilCleared. The preferences repository is
 * only read, for the smart-mode flag.
 */
package com.cyletec.affiliate.ui.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;
import com.cyletec.core.vibeclient.agent.model.RewardItem;
import com.cyletec.model.domain.profile.Community;
import com.cyletec.utils.extensions.common.DateTimeKt;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RewardViewModel extends BaseViewModel {
  private final UserRepository userRepo;

  private final PreferencesRepository preferencesRepository;

  private final AffiliateRepository affiliateRepo;

  /**
   * Writable backing store; the constructor makes listCommunities refer to this same object.
   */
  private final MutableLiveData<ApiResult<List<RewardItem>>> _listCommunities;

  /**
   * Read-only view for observers; fetchRewards writes through it by turning it back into a
   * MutableLiveData with asMutable.
   */
  private final LiveData<ApiResult<List<RewardItem>>> listCommunities;

  public final void fetchRewards() {
    // A failed community load becomes an empty list so the zip still emits; with no communities
    // the result is an empty Success list rather than an Error.
    Single<List<Community>> communitiesSingle = userRepo.fetchCommunities().onErrorReturn(new Function<Throwable, List<Community>>() {
      @Override
      public final List<Community> apply(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return CollectionsKt.emptyList();
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(communitiesSingle, "userRepo.fetchCommunitie\u2026rorReturn { emptyList() }");
    // Voucher failures are swallowed the same way, so communities still appear, each with an empty
    // voucher list.
    Single<List<NudgeItem>> vouchersSingle = affiliateRepo.getAllNudgeItems().onErrorReturn(new Function<Throwable, List<NudgeItem>>() {
      @Override
      public final List<NudgeItem> apply(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return CollectionsKt.emptyList();
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(vouchersSingle, "affiliateRepo.getAllNudg\u2026rorReturn { emptyList() }");
    // zip waits until both singles succeed, then calls the mapper once with both lists.
    Disposable disposable = Single.zip(communitiesSingle, vouchersSingle, new BiFunction<List<? extends Community>, List<NudgeItem>, List<RewardItem>>() {
      @Override
      public final List<RewardItem> apply(List<? extends Community> communities, List<NudgeItem> affiliateItems) {
        Intrinsics.checkParameterIsNotNull(communities, "communities");
        Intrinsics.checkParameterIsNotNull(affiliateItems, "affiliateItems");
        return mapCommunityWithVoucher(communities, affiliateItems);
      }
    }).compose(RxKt.applySingleSchedulers()).subscribe(new Consumer<List<RewardItem>>() {
      // postValue hands the value to the main thread, so this works whatever thread delivers the
      // result; if asMutable yields null, nothing is posted.
      @Override
      public final void accept(List<RewardItem> list) {
        MutableLiveData<ApiResult<List<RewardItem>>> asMutable = LiveDataKt.asMutable(getListCommunities());
        if (asMutable != null)
          asMutable.postValue(new ApiResult.Success<>(list));
      }
    }, new Consumer<Throwable>() {
      // Both sources already fall back to empty lists, so errors reaching here come from later in
      // the chain, such as the mapper or the schedulers.
      @Override
      public final void accept(Throwable it) {
        MutableLiveData<ApiResult<List<RewardItem>>> asMutable = LiveDataKt.asMutable(getListCommunities());
        if (asMutable != null) {
          Intrinsics.checkExpressionValueIsNotNull(it, "it");
          asMutable.postValue(new ApiResult.Error(it));
        }
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(disposable, "Single.zip(listCommunity\u2026Error(it))\n            })");
    // Each call to fetchRewards starts its own request, and every request posts into the same
    // LiveData.
    untilCleared(disposable);
  }

  public final LiveData<ApiResult<List<RewardItem>>> getListCommunities() {
    return listCommunities;
  }

  public final boolean isEnteredSmartModeBefore() {
    return preferencesRepository.isEnteredSmartMode();
  }

  /**
   * Builds one RewardItem per community, in the order the communities arrive, and keeps a
   * community even when it has no vouchers. Each community scans the whole voucher list, so the
   * cost is communities times vouchers. Example: now = 1000, voucher A expires 2000 for c1, B
   * expires 500 for c1, C expires 3000 for c2. Community c1 gets [A] because B has expired, and a
   * community c3 gets [].
   */
  public final List<RewardItem> mapCommunityWithVoucher(List<? extends Community> communities, List<NudgeItem> vouchers) {
    Intrinsics.checkParameterIsNotNull(communities, "communities");
    Intrinsics.checkParameterIsNotNull(vouchers, "vouchers");
    // Read once, so every voucher is compared against the same instant.
    long now = DateTimeKt.getCurrentTimeMillis();
    List<RewardItem> rewards = new ArrayList<>();
    for (Community community : communities) {
      // Only vouchers of this community that have not expired yet
      List<NudgeItem> communityVouchers = new ArrayList<>();
      for (NudgeItem voucher : vouchers) {
        // A voucher expiring exactly at now counts as expired; areEqual compares the ids with
        // equals and treats two nulls as equal.
        if (voucher.getData().getExpires() > now && Intrinsics.areEqual(voucher.getData().getCommunityId(), community.getCommunityId())) {
          communityVouchers.add(voucher);
        }
      }
      rewards.add(new RewardItem(communityVouchers, community));
    }
    return rewards;
  }

  public RewardViewModel(UserRepository userRepo, PreferencesRepository preferencesRepository, AffiliateRepository affiliateRepo) {
    super();
    Intrinsics.checkParameterIsNotNull(userRepo, "userRepo");
    Intrinsics.checkParameterIsNotNull(preferencesRepository, "preferencesRepository");
    Intrinsics.checkParameterIsNotNull(affiliateRepo, "affiliateRepo");
    this.userRepo = userRepo;
    this.preferencesRepository = preferencesRepository;
    this.affiliateRepo = affiliateRepo;
    this._listCommunities = new MutableLiveData<>();
    this.listCommunities = _listCommunities;
  }
}
