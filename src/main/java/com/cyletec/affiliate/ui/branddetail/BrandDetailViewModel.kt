/*
 * Builds a themed settings-page URL from an affiliate community and turns that page's callbacks
 * into LiveData events or subscription requests. showContent must run first, because it stores the
 * community id that onAffiliateSettingClicked reads later. Without that id, a settings click only
 * closes the screen. Subscribe and unsubscribe requests share one completion rule: a success with
 * a non-null value clears the stored remaining affiliate community id.
 */
package com.cyletec.affiliate.ui.branddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.affiliate.callback.AffiliateNudgeListener
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity
import com.cyletec.model.domain.profile.SubscriptionStatus
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.rx.SimpleObserver
import java.util.Locale

class BrandDetailViewModel(
    private val preferencesRepository: PreferencesRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    enum class Theme {
        GRAY, LIGHT;

        /**
         * Lowercasing with Locale.ROOT makes the theme query value exactly "gray" or "light" on
         * any device locale.
         */
        override fun toString(): String {
            return super.toString().toLowerCase(Locale.ROOT)
        }
    }

    /**
     * These event fields are created as MutableLiveData so the listener and showContent can post
     * to them through asMutable, while observers only see LiveData.
     */
    val affiliateBrandUrl: LiveData<String> = MutableLiveData()
    private var communityId: String? = null
    val closeActivity: LiveData<Boolean> = MutableLiveData()
    val openTerm: LiveData<Boolean> = MutableLiveData()
    val affiliateProgressAction: LiveData<Int> = MutableLiveData()

    val affiliateBrandListener = object : AffiliateNudgeListener {
        override fun onAffiliateSubscribeClicked() {
            //This function is not used in this case
        }

        override fun onAffiliateUnsubscribeClicked() {
            //This function is not used in this case
        }

        override fun onAffiliateCancelClicked() {
            closeActivity.asMutable()?.postValue(true)
        }

        override fun onAffiliateSettingClicked(subscribe: Boolean) {
            // communityId is set only by showContent, so a click that comes before it falls
            // through to closing the screen.
            communityId?.let {
                if (subscribe) {
                    subscribeCommunity(it)
                } else {
                    unsubscribeCommunity(it)
                }
            } ?: run {
                closeActivity.asMutable()?.postValue(true)
            }
        }

        override fun onAffiliateTermClicked() {
            openTerm.asMutable()?.postValue(true)
        }

        override fun onAffiliateLoading(progress: Int) {
            affiliateProgressAction.asMutable()?.postValue(progress)
        }
    }

    fun showContent(community: AffiliateNudgeCommunity) {
        communityId = community.communityId
        // Only SUBSCRIBED gives LIGHT, and every other status gives GRAY.
        val theme = when (community.subscriptionStatus) {
            SubscriptionStatus.SUBSCRIBED -> Theme.LIGHT
            else -> Theme.GRAY
        }
        val language = Locale.getDefault().language
        val redirectUrl = community.description.settingScreen
        // For example, a subscribed community on a device whose default language is English yields
        // settingScreen followed by "?theme=light&lang=en".
        val finalUrl = redirectUrl + String.format("?theme=%s&lang=%s", theme, language)

        affiliateBrandUrl.asMutable()?.postValue(finalUrl)
    }

    fun subscribeCommunity(communityId: String) {
        userRepository.subscribeCommunity(communityId).subscribeWith(object :
            SimpleObserver<Boolean>() {
            override fun onCompleted(success: Boolean, value: Boolean?, error: Throwable?) {
                super.onCompleted(success, value, error)
                // The check tests for a non-null value, not a true one, so a false result still
                // clears the stored id.
                if (success && value != null) {
                    preferencesRepository.setRemainAffiliateCommunityId(null)
                }
            }
        }).let { untilCleared(it) }
    }

    fun unsubscribeCommunity(communityId: String) {
        userRepository.unsubscribeCommunity(communityId).subscribeWith(object :
            SimpleObserver<Boolean>() {
            override fun onCompleted(success: Boolean, value: Boolean?, error: Throwable?) {
                super.onCompleted(success, value, error)
                if (success && value != null) {
                    preferencesRepository.setRemainAffiliateCommunityId(null)
                }
            }
        }).let { untilCleared(it) }
    }
}
