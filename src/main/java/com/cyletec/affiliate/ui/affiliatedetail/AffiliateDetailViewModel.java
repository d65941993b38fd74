package com.cyletec.affiliate.ui.affiliatedetail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.affiliate.callback.AffiliateNudgeListener;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.vibeclient.agent.model.AffiliateModal;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.rx.SimpleObserver;

import java.util.Locale;

/**
 * The view model for affiliate detail activity.
 */
public final class AffiliateDetailViewModel extends BaseViewModel {

    private final UserRepository userRepository;
    private final PreferencesRepository prefRepository;

    private AffiliateModal affiliateFeedData;

    /**
     * These are created as MutableLiveData but exposed as LiveData. Writes go through
     * LiveDataKt.asMutable, and each write is skipped when that returns null.
     */
    private final LiveData<Integer> affiliateProgressAction;
    private final LiveData<Boolean> openTerm;
    private final LiveData<String> affiliateOptInUrl;
    private final LiveData<String> affiliateOfferUrl;
    private final LiveData<Boolean> closeActivity;

    private final AffiliateNudgeListener affiliateOptInListener;
    private final AffiliateNudgeListener affiliateOfferListener;

    /**
     * Creates new instance of {@link AffiliateDetailViewModel}
     *
     * @param userRepository will be used for subscribing or unsubscribing user to the affiliate community
     * @param prefRepository will be used for clearing the remaining affiliate community id
     */
    public AffiliateDetailViewModel(final UserRepository userRepository, final PreferencesRepository prefRepository) {
        this.userRepository = userRepository;
        this.prefRepository = prefRepository;

        // loading progress of the affiliate modal
        affiliateProgressAction = new MutableLiveData<>();

        // open opt in modal
        affiliateOptInUrl = new MutableLiveData<>();

        // open offer modal
        affiliateOfferUrl = new MutableLiveData<>();

        // close the activity
        closeActivity = new MutableLiveData<>();

        // open terms and condition screen
        openTerm = new MutableLiveData<>();

        // Listener for the opt-in modal. Subscribe and unsubscribe read the community id from the
        // stored feed data, and do nothing when the data or the id is null.
        affiliateOptInListener = new AffiliateNudgeListener() {
            @Override
            public void onAffiliateCancelClicked() {
                MutableLiveData<Boolean> mutableClose =
                        LiveDataKt.asMutable(AffiliateDetailViewModel.this.getCloseActivity());
                if (mutableClose != null) {
                    // postValue may be called from any thread. If several posts land before the
                    // main thread runs, observers only see the last value.
                    mutableClose.postValue(true);
                }
            }

            @Override
            public void onAffiliateSubscribeClicked() {
                AffiliateModal affiliateModal = getAffiliateFeedData();
                String communityId = affiliateModal != null ? affiliateModal.getCommunityId() : null;
                if (communityId != null) {
                    subscribeCommunity(communityId);
                }
            }

            @Override
            public void onAffiliateTermClicked() {
                MutableLiveData<Boolean> mutableOpenTerm =
                        LiveDataKt.asMutable(AffiliateDetailViewModel.this.getOpenTerm());
                if (mutableOpenTerm != null) {
                    mutableOpenTerm.postValue(true);
                }
            }

            @Override
            public void onAffiliateSettingClicked(final boolean isTriggeredAutomatically) {
                // Dummy zone, not be in use
            }

            @Override
            public void onAffiliateUnsubscribeClicked() {
                AffiliateModal affiliateModal = getAffiliateFeedData();
                String communityId = affiliateModal != null ? affiliateModal.getCommunityId() : null;
                if (communityId != null) {
                    unsubscribeCommunity(communityId);
                }
            }

            @Override
            public void onAffiliateLoading(final int percentage) {
                MutableLiveData<Integer> mutableProgress =
                        LiveDataKt.asMutable(AffiliateDetailViewModel.this.getAffiliateProgressAction());
                if (mutableProgress != null) {
                    mutableProgress.postValue(percentage);
                }
            }
        };

        // Listener for the offer modal. Only cancel and loading progress do anything here.
        affiliateOfferListener = new AffiliateNudgeListener() {
            @Override
            public void onAffiliateCancelClicked() {
                MutableLiveData<Boolean> mutableClose =
                        LiveDataKt.asMutable(AffiliateDetailViewModel.this.getCloseActivity());
                if (mutableClose != null) {
                    mutableClose.postValue(true);
                }
            }

            @Override
            public void onAffiliateSubscribeClicked() {
                // Dummy zone, not be in use
            }

            @Override
            public void onAffiliateTermClicked() {
                // Dummy zone, not be in use
            }

            @Override
            public void onAffiliateSettingClicked(final boolean isTriggeredAutomatically) {
                // Dummy zone, not be in use
            }

            @Override
            public void onAffiliateUnsubscribeClicked() {
                // Dummy zone, not be in use
            }

            @Override
            public void onAffiliateLoading(final int percentage) {
                MutableLiveData<Integer> mutableProgress =
                        LiveDataKt.asMutable(AffiliateDetailViewModel.this.getAffiliateProgressAction());
                if (mutableProgress != null) {
                    mutableProgress.postValue(percentage);
                }
            }
        };
    }

    /**
     * Sets up affiliate data.
     *
     * @param affiliateFeedData the affiliate data
     */
    public void setAffiliateFeedData(AffiliateModal affiliateFeedData) {
        this.affiliateFeedData = affiliateFeedData;
    }

    /**
     * Gets current affiliate data.
     *
     * @return current affiliate data.
     */
    public AffiliateModal getAffiliateFeedData() {
        return this.affiliateFeedData;
    }

    /**
     * Gets current affiliate progress action.
     *
     * @return current affiliate progress action livedata.
     */
    public LiveData<Integer> getAffiliateProgressAction() {
        return this.affiliateProgressAction;
    }

    /**
     * Gets current affiliate opt in url.
     *
     * @return current affiliate opt in url livedata.
     */
    public LiveData<String> getAffiliateOptInUrl() {
        return this.affiliateOptInUrl;
    }

    /**
     * Gets current affiliate offer url.
     *
     * @return current affiliate offer url livedata.
     */
    public LiveData<String> getAffiliateOfferUrl() {
        return this.affiliateOfferUrl;
    }

    /**
     * Gets current affiliate close activity.
     *
     * @return current affiliate close activity livedata.
     */
    public LiveData<Boolean> getCloseActivity() {
        return this.closeActivity;
    }

    /**
     * Gets current open term of affiliate.
     *
     * @return current open term livedata.
     */
    public LiveData<Boolean> getOpenTerm() {
        return this.openTerm;
    }

    /**
     * Gets affiliate opt in listener.
     *
     * @return affiliate opt in listener for the view.
     */
    public AffiliateNudgeListener getAffiliateOptInListener() {
        return this.affiliateOptInListener;
    }

    /**
     * Gets affiliate offer listener.
     *
     * @return affiliate offer listener for the view.
     */
    public AffiliateNudgeListener getAffiliateOfferListener() {
        return this.affiliateOfferListener;
    }

    private String getAffiliateUrlParameters() {
        // The language comes from the device default locale at call time. For example, en_US gives
        // "?lang=en", which is appended as is to the screen URL.
        Locale currentLocal = Locale.getDefault();
        return "?lang=" + currentLocal.getLanguage();
    }

    /**
     * Shows affiliate offer or affiliate opt in modal by the given affiliate data.
     *
     * @param isShowOffer           whether the offer modal is shown instead of the opt in modal
     * @param affiliateFeedData     the affiliate data
     */
    public void showContent(final boolean isShowOffer, final AffiliateModal affiliateFeedData) {
        // Stored before any check so the listeners act on this data even when the modal then
        // closes. The data must be non-null, or the next lines throw.
        this.affiliateFeedData = affiliateFeedData;
        String link;
        if (isShowOffer) {
            // With no voucher screen there is no page to show, so the activity is asked to close
            // and no URL is posted.
            if (affiliateFeedData.getVoucherScreen() == null) {
                MutableLiveData<Boolean> mutableClose = LiveDataKt.asMutable(closeActivity);
                if (mutableClose != null) {
                    mutableClose.postValue(true);
                }
                return;
            }
            link = affiliateFeedData.getVoucherScreen() + getAffiliateUrlParameters();
            MutableLiveData<String> mutableUrl = LiveDataKt.asMutable(affiliateOfferUrl);
            if (mutableUrl != null) {
                mutableUrl.postValue(link);
            }
        } else {
            link = affiliateFeedData.getOptInScreen() + getAffiliateUrlParameters();
            // With no opt-in screen, the activity closes and no opt-in URL is posted.
            if (affiliateFeedData.getOptInScreen() == null) {
                MutableLiveData<Boolean> mutableClose = LiveDataKt.asMutable(closeActivity);
                if (mutableClose != null) {
                    mutableClose.postValue(true);
                }
                return;
            }
            MutableLiveData<String> mutableUrl = LiveDataKt.asMutable(affiliateOptInUrl);
            if (mutableUrl != null) {
                mutableUrl.postValue(link);
            }
        }
    }

    /**
     * Subscribes community through the user repository.
     *
     * @param communityId   this a unique identifier of affiliate community
     */
    public void subscribeCommunity(final String communityId) {
        // Only a successful result whose value is TRUE moves on. A FALSE value or an error leaves
        // the current modal in place.
        untilCleared(userRepository.subscribeCommunity(communityId)
                .subscribeWith(new SimpleObserver<Boolean>() {

                    @Override
                    public void onCompleted(boolean success, Boolean value, Throwable throwable) {
                        super.onCompleted(success, value, throwable);
                        if (success && Boolean.TRUE.equals(value)) {
                            onSubscribeSuccess();
                        }
                    }
                }));
    }

    /**
     * Unsubscribes community through the user repository.
     *
     * @param communityId   this a unique identifier of affiliate community
     */
    public void unsubscribeCommunity(final String communityId) {
        untilCleared(userRepository.unsubscribeCommunity(communityId)
                .subscribeWith(new SimpleObserver<Boolean>() {

                    @Override
                    public void onCompleted(boolean success, Boolean value, Throwable throwable) {
                        super.onCompleted(success, value, throwable);
                        if (success && Boolean.TRUE.equals(value)) {
                            // The remaining community id is cleared only after the server confirms
                            // the unsubscribe, and before the close is posted.
                            prefRepository.setRemainAffiliateCommunityId(null);
                            onUnsubscribeSuccess();
                        }
                    }
                }));
    }

    /**
     * Action after subscribe APIs.
     */
    public void onSubscribeSuccess() {
        // After subscribing, the flow moves on to the offer modal when a voucher screen exists.
        // Otherwise it closes, which also happens when no feed data was ever set.
        if ((affiliateFeedData != null ? affiliateFeedData.getVoucherScreen() : null) != null) {
            String offerUrl = (affiliateFeedData != null ? affiliateFeedData.getVoucherScreen() : null)
                    + getAffiliateUrlParameters();
            MutableLiveData<String> mutableUrl = LiveDataKt.asMutable(affiliateOfferUrl);
            if (mutableUrl != null) {
                mutableUrl.postValue(offerUrl);
            }
        } else {
            MutableLiveData<Boolean> mutableClose = LiveDataKt.asMutable(closeActivity);
            if (mutableClose != null) {
                mutableClose.postValue(true);
            }
        }
    }

    /**
     * Action after unsubscribe APIs.
     */
    public void onUnsubscribeSuccess() {
        // Closes with no further checks; the preference was already cleared by the caller.
        MutableLiveData<Boolean> mutableClose = LiveDataKt.asMutable(closeActivity);
        if (mutableClose != null) {
            mutableClose.postValue(true);
        }
    }
}
