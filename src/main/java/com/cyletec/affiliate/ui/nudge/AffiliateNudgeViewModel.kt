/*
 * Keeps the state behind an affiliate nudge as LiveData flags and styling strings that a view
 * observes. getLatestAffiliateNudge zips the user's communities with the affiliate items for the
 * current day. It picks the first item whose community status passes isAbleToSubscribe, trying the
 * remembered community id first. handleAffiliateNudgeReceived then keeps that item's first feed
 * item, starts an expiry timer and forwards the status, which shows or removes the nudge. Nothing
 * is posted while isAppLoadingCard is true, and a click fetches the community status again so the
 * reply builds web view arguments instead of re-showing the nudge.
 */
package com.cyletec.affiliate.ui.nudge

import android.graphics.drawable.ShapeDrawable
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.cyletec.Util
import com.cyletec.affiliate.data.repository.AffiliateRepository
import com.cyletec.affiliate.extensions.buildBubbleAffiliateNudgeDrawable
import com.cyletec.affiliate.extensions.getCommunityId
import com.cyletec.affiliate.extensions.getSubscriptionStatusOfCommunity
import com.cyletec.affiliate.extensions.isExpired
import com.cyletec.affiliate.extensions.toAffiliateModal
import com.cyletec.affiliate.ui.adapter.AffiliateNudgeBubbleListener
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.core.vibeclient.agent.model.AffiliateFeedItem
import com.cyletec.core.vibeclient.agent.model.AffiliateItem
import com.cyletec.core.vibeclient.agent.model.AffiliateModal
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeItem
import com.cyletec.model.domain.profile.Community
import com.cyletec.model.domain.profile.SubscriptionStatus
import com.cyletec.utils.extensions.common.atEndOfDay
import com.cyletec.utils.extensions.common.atStartOfDay
import com.cyletec.utils.extensions.vibesdk.isAbleToSubscribe
import com.cyletec.utils.impls.rx.SimpleObserver

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class AffiliateNudgeViewModel(
    private val userRepo: UserRepository,
    private val prefRepo: PreferencesRepository,
    private val affiliateRepo: AffiliateRepository,
) : BaseViewModel() {

    companion object {
        /**
         * Shown as the nudge text until a feed item's title text is posted.
         */
        const val DEFAULT_AFFILIATE_TEXT = "Free Coffee?"
    }

    /**
     * Set from the first feed item of the chosen affiliate; getAffiliateModal and the click
     * handlers read it.
     */
    var affiliateFeedItem: AffiliateFeedItem? = null
    /**
     * Set by onAffiliateClick so the next status reply goes to showAffiliateWebView rather than
     * showAffiliateNudge; while true, further clicks return early.
     */
    private var isAffiliateClicked: Boolean = false
    /**
     * The item last posted to the view; showAffiliateNudge compares against it, with equals, to
     * avoid reposting an unchanged item.
     */
    var lastAffiliateFeedItem: AffiliateFeedItem? = null
    /**
     * The pending expiry timer; it is disposed before every new one is started.
     */
    private var affiliateDisposable: Disposable? = null
    /**
     * Status of the displayed item's community; removeAffiliateNudge resets it to NOT_SUBSCRIBED
     * unless called with false.
     */
    private var affiliateStatus = SubscriptionStatus.NOT_SUBSCRIBED
    /**
     * Stays true until the first onCardPullingCompleted; until then handleShowAffiliateNudge
     * returns without posting anything.
     */
    var isAppLoadingCard = true

    // for dynamic affiliate
    val affiliateImageUrl = MutableLiveData<String>()
    var affiliateEffectImageUrl = MutableLiveData<String>()
    val affiliateBackgroundEndColor = MutableLiveData<String>()
    val affiliateBackgroundStartColor = MutableLiveData<String>()
    var textColorAffiliateNudge = MutableLiveData<String>()
    var enableAffiliateEffect = MutableLiveData<Boolean>(false)
    var enableAffiliateNudge = MutableLiveData<Boolean>(false)
    var enableAffiliateNudgeBubble = MutableLiveData<Boolean>(false)
    val textAffiliateNudge = MutableLiveData<String>(DEFAULT_AFFILIATE_TEXT)
    val affiliateNudgeBubbleListener: AffiliateNudgeBubbleListener =
        object : AffiliateNudgeBubbleListener {
            // After the bubble animation, the bubble is shown, and the effect is shown only when
            // an effect image URL currently holds a non-null value.
            override fun onAnimationEnd() {
                enableAffiliateNudgeBubble.postValue(true)
                affiliateEffectImageUrl.value?.let {
                    enableAffiliateEffect.postValue(true)
                }
            }
        }
    val affiliateNudgeBubbleDummyListener: AffiliateNudgeBubbleListener =
        object : AffiliateNudgeBubbleListener {
            // The dummy bubble and effect appear only while the fake-data preference is on.
            override fun onAnimationEnd() {
                if (enableAffiliateFakeData) {
                    enableAffiliateNudgeDummyBubble.postValue(true)
                    enableAffiliateEffectDummy.postValue(true)
                }
            }
        }

    // for dummy data
    val affiliateEffectImageUrlDummy: String =
        "https://static-assets.example/dev/img/effect_for_coffee_cup.png"
    val affiliateImageUrlDummy: String =
        "https://static-assets.example/dev/img/origin_coffee_cup.png"
    val affiliateBackgroundEndColorDummy: String = "F76B1C"
    val affiliateBackgroundStartColorDummy: String = "FAD961"
    val enableAffiliateNudgeDummy = MutableLiveData<Boolean>(false)
    val enableAffiliateEffectDummy = MutableLiveData<Boolean>(false)
    val enableAffiliateNudgeDummyBubble = MutableLiveData<Boolean>(false)

    /**
     * Rebuilt from the current feed item on every call, so it is null whenever no feed item is
     * held.
     */
    private fun getAffiliateModal(): AffiliateModal? {
        return affiliateFeedItem?.toAffiliateModal()
    }

    /**
     * The status is looked up once per item to test isAbleToSubscribe, then again for the chosen
     * item. The result is null when no item passes or the second lookup gives null.
     */
    private fun getLatestAffiliate(
        affiliateItems: List<AffiliateItem>,
        userCommunities: List<Community>
    ): AffiliateNudgeItem? {
        val affiliateItem = affiliateItems.firstOrNull {
            val status = userCommunities.getSubscriptionStatusOfCommunity(it.getCommunityId())
            return@firstOrNull status.isAbleToSubscribe
        }
        val status =
            userCommunities.getSubscriptionStatusOfCommunity(communityId = affiliateItem?.getCommunityId())

        return zipAffiliateNudgeItem(affiliateItem, status)
    }

    /**
     * With remembered id "c2" and items for c1 and c2 that both pass, the c2 item wins; if the c2
     * item fails, the search falls back to the whole list and returns the c1 item.
     */
    private fun getLatestAffiliateWithCondition(
        communityId: String?,
        affiliateItems: List<AffiliateItem>,
        userCommunities: List<Community>
    ): AffiliateNudgeItem? {
        if (communityId == null) {
            return getLatestAffiliate(affiliateItems, userCommunities)
        }
        val filteredItem = affiliateItems.filter {
            it.getCommunityId() == communityId
        }
        return getLatestAffiliate(filteredItem, userCommunities)
            ?: getLatestAffiliate(affiliateItems, userCommunities)
    }

    /**
     * Because && binds tighter than ||, this is true when either there is no voucher screen and
     * the status is SUBSCRIBED, or there is a voucher screen and the status is NOT_SUBSCRIBED. A
     * null modal counts as having no voucher screen.
     */
    private fun getShouldRemoveAffiliateNudge(): Boolean {
        return getAffiliateModal()?.voucherScreen == null && affiliateStatus == SubscriptionStatus.SUBSCRIBED || getAffiliateModal()?.voucherScreen != null && affiliateStatus == SubscriptionStatus.NOT_SUBSCRIBED
    }

    private fun handleAffiliateNudgeReceived(affiliateNudgeItem: AffiliateNudgeItem) {
        affiliateFeedItem = affiliateNudgeItem.affiliateItem.feedItems.firstOrNull()
        // Only the first feed item is considered; if it is missing, has no modal or has expired,
        // the nudge is hidden.
        if (affiliateFeedItem == null || getAffiliateModal() == null || affiliateFeedItem?.isExpired() == true) {
            removeAffiliateNudge()
        } else {
            affiliateFeedItem?.let {
                // The modal's expires value is treated as minutes and the item's lastUpdated value
                // as epoch milliseconds.
                intervalAffiliateExpireTime(
                    getAffiliateModal()!!.expires,
                    affiliateFeedItem!!.lastUpdated
                )
            }
            handleAffiliateNudgeStatusReceived(affiliateNudgeItem.affiliateStatus)
        }
    }

    private fun handleAffiliateNudgeStatusReceived(affiliateStatus: SubscriptionStatus) {
        // A NOT_SUBSCRIBED reply hides the nudge without storing the status; any other status is
        // stored first, so getShouldRemoveAffiliateNudge sees it.
        if (affiliateStatus == SubscriptionStatus.NOT_SUBSCRIBED || affiliateFeedItem == null || getAffiliateModal() == null || affiliateFeedItem?.isExpired() == true) {
            removeAffiliateNudge()
        } else {
            this.affiliateStatus = affiliateStatus
            if (isAffiliateClicked) {
                showAffiliateWebView()
                isAffiliateClicked = false
            } else {
                showAffiliateNudge(affiliateFeedItem!!)
            }
        }
    }

    private fun handleShowAffiliateNudge(affiliateFeedItem: AffiliateFeedItem) {
        if (isAppLoadingCard) return
        // Passing false hides the nudge, bubble and effect but keeps affiliateStatus. The bubble
        // and effect stay hidden until the animation listener enables them again.
        removeAffiliateNudge(false)
        if (getAffiliateModal() != null) {
            affiliateImageUrl.postValue(getAffiliateModal()!!.originImage)
            affiliateEffectImageUrl.postValue(getAffiliateModal()!!.effectImage)
            affiliateBackgroundEndColor.postValue(affiliateFeedItem.content.styling.backgroundLinearGradientEndColor)
            affiliateBackgroundStartColor.postValue(affiliateFeedItem.content.styling.backgroundLinearGradientStartColor)
            textColorAffiliateNudge.postValue(affiliateFeedItem.content.styling.textColor)
            textAffiliateNudge.postValue(affiliateFeedItem.content.basic.titleText)
            enableAffiliateNudge.postValue(true)
            // Recorded only after a successful post, so a later call with the same item is skipped
            // while the nudge flag is not false.
            lastAffiliateFeedItem = affiliateFeedItem
        } else {
            removeAffiliateNudge()
        }
    }

    /**
     * Example: startTime 1,000,000 and delayMinutes 5 give an expiry of 1,300,000; at a current
     * time of 1,100,000 the delta is 200,000 ms. The old timer is always disposed, but a new one
     * starts only when the delta is positive. Observable.interval fires after the delta and again
     * every delta until it is disposed, each time hiding the nudge and refetching.
     */
    private fun intervalAffiliateExpireTime(delayMinutes: Long, startTime: Long) {
        affiliateDisposable?.dispose()
        val delta = startTime + delayMinutes * 60 * 1000 - System.currentTimeMillis()
        if (delta >= 0) {
            if (delta > 0) {
                affiliateDisposable =
                    Observable.interval(delta, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            removeAffiliateNudge()
                            getLatestAffiliateNudge()
                        }
            }
        }
    }

    /**
     * Returns an item only when both the affiliate and its status are present.
     */
    private fun zipAffiliateNudgeItem(
        affiliateItem: AffiliateItem?,
        status: SubscriptionStatus?
    ): AffiliateNudgeItem? {
        if (affiliateItem == null) return null
        if (status == null) return null
        return AffiliateNudgeItem(affiliateItem, status)
    }

    /**
     * With the preference off, the nudge is hidden and no fetch is made.
     */
    fun fetchAffiliateNudgeWhenVisibleToUser() {
        if (enableAffiliate.not()) {
            removeAffiliateNudge()
            return
        }
        getLatestAffiliateNudge()
    }

    /**
     * Builds the drawable from the application context held by Util.
     */
    fun getBubbleAffiliateNudge(): ShapeDrawable {
        return buildBubbleAffiliateNudgeDrawable(Util.context)
    }

    /**
     * Read from preferences on every access, so a change takes effect at the next fetch or click.
     */
    val enableAffiliate: Boolean
        get() = prefRepo.getEnableAffiliateNudge()

    var enableAffiliateFakeData: Boolean
        get() = prefRepo.getEnableAffiliateFakeData()
        set(isEnabled) {
            prefRepo.setEnableAffiliateFakeData(isEnabled)
        }

    /**
     * This community id steers selection in getLatestAffiliateWithCondition when the next fetch
     * runs.
     */
    fun getRemainAffiliateCommunityId(): String? {
        return prefRepo.getRemainAffiliateCommunityId()
    }

    fun setRemainAffiliateCommunityId(communityId: String?) {
        prefRepo.setRemainAffiliateCommunityId(communityId)
    }

    /**
     * Fetches the communities, finds the one whose id matches and forwards its status. A failure,
     * a null result, no match or a null status does nothing. The subscription is handed to
     * untilCleared.
     */
    fun getAffiliateNudgeStatus(communityId: String) {
        val observer = userRepo.fetchCommunities().subscribeWith(object :
            SimpleObserver<List<Community>>() {
            override fun onCompleted(
                isSuccess: Boolean,
                result: List<Community>?,
                throwable: Throwable?
            ) {
                if (!isSuccess || result == null) return
                result.filterNotNull().firstOrNull {
                    it.communityId == communityId
                }?.subscriptionStatus?.let {
                    onAffiliateStatusReceived(it)
                }
            }
        })
        untilCleared(observer)
    }

    /**
     * The day range comes from atStartOfDay and atEndOfDay applied to the current time, and the
     * language is the default locale's language code.
     */
    fun getLatestAffiliateNudge() {
        if (enableAffiliate.not()) {
            removeAffiliateNudge()
            return
        }
        val cal = Calendar.getInstance()
        val date = cal.time
        val locale = Locale.getDefault()
        val language = locale.language
        val from = date.atStartOfDay()
        val to = date.atEndOfDay()
        getLatestAffiliateNudge(from, to, language)
    }

    /**
     * Either source failing becomes an empty list, so the zip still runs. When no item qualifies,
     * checkNotNull throws, the observer gets a failure and the nudge is hidden.
     */
    fun getLatestAffiliateNudge(from: Long, to: Long, language: String) {
        val userCommunitiesObs = userRepo.fetchCommunities()
            .onErrorReturn { arrayListOf<Community>() }
        val affiliateItemsObs =
            affiliateRepo.getAffiliateNudge(from, to, language).onErrorReturn { arrayListOf() }
        val observer = Single.zip(
            userCommunitiesObs, affiliateItemsObs
        ) { userCommunities: List<Community>, lastAffiliates: List<AffiliateItem> ->
            checkNotNull(
                getLatestAffiliateWithCondition(
                    getRemainAffiliateCommunityId(),
                    lastAffiliates,
                    userCommunities
                )
            ) { NullPointerException("Getter a null value") }
        }
            .subscribeWith(object :
                SimpleObserver<AffiliateNudgeItem>() {
                override fun onCompleted(
                    isSuccess: Boolean,
                    affiliateNudgeItem: AffiliateNudgeItem?,
                    throwable: Throwable?
                ) {
                    // The base handler runs first, then a successful non-null result is handled
                    // and every other outcome hides the nudge.
                    super.onCompleted(isSuccess, affiliateNudgeItem, throwable)
                    if (isSuccess && affiliateNudgeItem != null) {
                        onLatestAffiliateNudgeReceived(affiliateNudgeItem)
                    } else {
                        removeAffiliateNudge()
                    }
                }
            })
        untilCleared(observer)
    }

    fun notifyNewAffiliateReceived() {
        getLatestAffiliateNudge()
    }

    fun onAffiliateClick() {
        // A click is ignored while an earlier click still waits for its status reply.
        if (isAffiliateClicked) return
        if (affiliateFeedItem == null) {
            removeAffiliateNudge()
        } else {
            isAffiliateClicked = true
            // The status reply comes back through onAffiliateStatusReceived, where
            // isAffiliateClicked routes it to showAffiliateWebView.
            getAffiliateNudgeStatus(getAffiliateModal()!!.communityId)
        }
    }

    fun onAffiliateDummyClick() {
        if (enableAffiliateFakeData){
            Bundle().also {
                it.putString(
                    "link_key",
                    "file:///android_asset/opt_in_modal_dummy.html"
                )
            }
        }
    }

    fun onAffiliateStatusReceived(status: SubscriptionStatus) {
        handleAffiliateNudgeStatusReceived(status)
    }

    /**
     * Only the first call acts: it clears the loading flag, then shows either the dummy nudge or
     * the feed item held from any fetch that finished during loading.
     */
    fun onCardPullingCompleted() {
        if (isAppLoadingCard) {
            isAppLoadingCard = false
            showAffiliateFakeData(enableAffiliateFakeData)
            if (!enableAffiliateFakeData) {
                showAffiliateNudge(affiliateFeedItem)
            }
        }
    }

    fun onLatestAffiliateNudgeReceived(affiliateNudgeItem: AffiliateNudgeItem) {
        handleAffiliateNudgeReceived(affiliateNudgeItem)
    }

    /**
     * The default clears the stored status; handleShowAffiliateNudge passes false to keep it while
     * it reposts.
     */
    fun removeAffiliateNudge(isClearStatus: Boolean = true) {
        if (isClearStatus) this@AffiliateNudgeViewModel.affiliateStatus =
            SubscriptionStatus.NOT_SUBSCRIBED
        enableAffiliateNudge.postValue(false)
        enableAffiliateNudgeBubble.postValue(false)
        enableAffiliateEffect.postValue(false)
    }

    fun showAffiliateFakeData(enable: Boolean) {
        // Passing true posts true only when the dummy flag currently reads false. Passing false
        // clears all three dummy flags, unless the dummy flag already reads false.
        if (enable || (enableAffiliateNudgeDummy.value != false)) {
            if (enable) {
                if (enableAffiliateNudgeDummy.value != false) return
                enableAffiliateNudgeDummy.postValue(true)
            } else {
                enableAffiliateNudgeDummy.postValue(false)
                enableAffiliateEffectDummy.postValue(false)
                enableAffiliateNudgeDummyBubble.postValue(false)
            }
        }
    }

    fun showAffiliateNudge(affiliateFeedItem: AffiliateFeedItem?) {
        // A null item, or a voucher-screen and status combination that
        // getShouldRemoveAffiliateNudge rejects, hides the nudge.
        if (getShouldRemoveAffiliateNudge() || affiliateFeedItem == null) {
            removeAffiliateNudge()
        } else {
            // The nudge is reposted when the item differs from the last one shown, or when the
            // nudge flag currently reads false.
            if (lastAffiliateFeedItem != affiliateFeedItem || (enableAffiliateNudge.value == false)) {
                handleShowAffiliateNudge(affiliateFeedItem)
            }
        }
    }

    fun showAffiliateWebView() {
        // This needs a held feed item and a stored status other than NOT_SUBSCRIBED; otherwise the
        // nudge is hidden.
        if (affiliateFeedItem == null || affiliateStatus == SubscriptionStatus.NOT_SUBSCRIBED) {
            removeAffiliateNudge()
        } else {
            val args = Bundle()
            // The flag is true only for SUBSCRIBED, and false for any other status that got past
            // the check above.
            args.putBoolean("subscription_key", affiliateStatus == SubscriptionStatus.SUBSCRIBED)
            args.putParcelable("affiliate_item_key", getAffiliateModal()!!)
        }
    }
}
