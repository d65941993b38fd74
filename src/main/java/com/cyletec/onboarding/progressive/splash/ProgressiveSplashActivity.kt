/*
 * Launcher screen that injects its dependencies, schedules a delayed analytics attribute update,
 * shows the splash layout and asks its view model to start. It then routes to the privacy review
 * screen or to the main screen, depending on which view model flag emits true. The view model is
 * built lazily from the injected factory, so injection must run before its first use.
 */
package com.cyletec.onboarding.progressive.splash

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import com.cyletec.analytics.Analytics
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.onboarding.R
import com.cyletec.onboarding.base.LauncherActivity
import com.cyletec.onboarding.dagger.onBoardingComponent
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity

class ProgressiveSplashActivity : LauncherActivity() {

    /**
     * Lazy creation defers reading factory until after inject has set it in onCreate.
     */
    private val splashVM: ProgressiveSplashViewModel by lazy {
        ViewModelProvider(this, factory)[ProgressiveSplashViewModel::class.java]
    }

    // Sends the app mode and SDK version as user attributes after a short delay
    private fun trackProperties() {
        // The no-argument Handler posts to the calling thread's looper, here the main thread, and
        // the attributes are sent 5000 ms later.
        Handler().postDelayed({
            val mixpanelAPI =
                Analytics.withTracker(Analytics.ETracker.VIBE)
            mixpanelAPI.sendUserAttributes(
                mapOf(
                    "mode" to AppModeStatus.appMode,
                    "vibe_sdk_version" to "16.3.2"
                )
            )
        }, 5000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so factory is ready before anything touches splashVM.
        onBoardingComponent.inject(this)
        super.onCreate(savedInstanceState)

        trackProperties()
        setContentView(
            R.layout.activity_splash
        )
        splashVM.onStart()

    }


    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        // Only a true value navigates; finishAfter = true removes the splash from the back stack.
        splashVM.navigateToTCScreen.observe(
            this,
            { it ->
                if (it) {
                    this.navigator.startActivity(
                        ProgressivePrivacyReviewActivity::class.java,
                        finishAfter = true
                    )
                }
            }
        )

        splashVM.navigateToMainScreen.observe(
            this,
            { it ->
                if (it) {
                    // The launch intent's extras are forwarded to the main screen.
                    this.navigator.startMainActivity(this, true, intent.extras)
                }
            }
        )

    }

}
