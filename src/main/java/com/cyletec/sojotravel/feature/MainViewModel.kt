/*
 * Runs the main screen's start-up work when the view model is created: it refreshes the Firebase
 * push token, sends the Vibe SDK VID to analytics, subscribes to affiliate notifications, runs the
 * app migration and starts the assistance client, in that order. Results reach the UI only through
 * LiveData events, such as the affiliate update signal and the smart-mode onboarding request. The
 * affiliate observer is subscribed in onCreated and unsubscribed in onDestroy, so both calls pass
 * the same instance. The other public methods write pending values straight to preferences.
 */
package com.cyletec.sojotravel.feature

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.affiliate.data.repository.AffiliateRepository
import com.cyletec.analytics.Analytics
import com.cyletec.assistance.AssistanceClient
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.migration.AppMigrationUseCase
import com.cyletec.core.data.repo.FirebaseRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.justSubscribe
import com.cyletec.utils.extensions.vibesdk.vibeSdkSafeBlock
import com.cyletec.utils.impls.rx.SimpleObserver
import com.cyletec.vibe.VibeSdk
import com.google.firebase.messaging.RemoteMessage

/**
 * Declared open so subclasses can override initAssistance and onReceiveBannerBroadcast.
 */
open class MainViewModel(private val prefRepo: PreferencesRepository,
                    private val firebaseRepo: FirebaseRepository,
                    private val affiliateRepo: AffiliateRepository,
                    private val accessibilityModeUseCase: AccessibilityModeUseCase,
                    private val migrationUseCase: AppMigrationUseCase,
                    private val applicationContext: Context,
                    private val assistanceClient: AssistanceClient) : BaseViewModel() {

    /**
     * Works as an event signal: the Unit carries no data, only the fact that an affiliate message
     * arrived.
     */
    val updateAffiliateData: LiveData<Unit> = MutableLiveData<Unit>()

    val mainPageLiveData: LiveData<MainPage> = MutableLiveData<MainPage>()

    val navigateOnBoardingSmartMode: LiveData<OnBoardingSmartModeActivity.ViewState> =
            MutableLiveData<OnBoardingSmartModeActivity.ViewState>()

    /**
     * Held in a field rather than created inline, so onDestroy can unsubscribe the exact object
     * that onCreated subscribed.
     */
    private val affiliateNotificationObserver = object : SimpleObserver<RemoteMessage>() {

        override fun onCompleted(success: Boolean, remoteMessage: RemoteMessage?, error: Throwable?) {
            super.onCompleted(success, remoteMessage, error)
            // Failed deliveries and successful ones without a message are ignored, and neither
            // emits an update.
            if (success && remoteMessage != null) {

                // Uses postValue, which LiveData accepts from any thread, because the thread this
                // observer is called on is not fixed here.
                updateAffiliateData.asMutable()?.postValue(Unit)
            }
        }
    }

    val shouldShowAccessibilityDialog: Boolean
        get() = accessibilityModeUseCase.getShouldShowAccessibilityDialog()

    /**
     * Starts the client before its nudges, inside vibeSdkSafeBlock on the application context.
     */
    open fun initAssistance() {
        applicationContext.vibeSdkSafeBlock {
            assistanceClient.start()
            assistanceClient.startNudges()
        }
    }

    override fun onCreated() {
        super.onCreated()

        // FireBase: Refresh push token
        updateFirebasePushToken()

        // Affiliate
        trackVid()
        affiliateRepo.subscribeAffiliateNotification(affiliateNotificationObserver)

        migrationUseCase.doMigrate()

        initAssistance()
    }

    override fun onDestroy() {
        super.onDestroy()
        affiliateRepo.unSubscribeAffiliateNotification(affiliateNotificationObserver)
    }

    open fun onReceiveBannerBroadcast() {
        // Assigning value means setValue, which LiveData allows only on the main thread.
        navigateOnBoardingSmartMode.asMutable()?.value = OnBoardingSmartModeActivity.ViewState.REQUIREMENT
    }

    fun savePendingUriToHandleDisruptionCampaign(uriString: String) {
        prefRepo.setPendingUriToHandleDisruptionCampaign(uriString)
    }

    fun saveRemainAffiliateCommunityId(affiliateCommunityId: String?) {
        prefRepo.setRemainAffiliateCommunityId(affiliateCommunityId)
    }

    fun trackVid() {
        // Send Vibe SDK VID to analytics
        applicationContext.vibeSdkSafeBlock {
            // When the SDK has no VID yet, nothing is sent to analytics.
            VibeSdk.getInstance().vid?.let {

                Analytics.withTracker(Analytics.ETracker.VIBE).updateVid(it)
            }
        }
    }

    fun updateFirebasePushToken() {

        // The Completable's result is ignored; only its disposable is kept and passed to
        // untilCleared.
        val compositeDisposable = firebaseRepo.refreshToken()
                .compose(applyCompletableSchedulers()).justSubscribe()
        untilCleared(compositeDisposable)
    }
}
