/*
 * Runs smart-mode onboarding in one activity. It swaps the content of a single frame container
 * between the intro, permissions, complete and learn-more screens, while one Lottie view plays a
 * different frame range of the same animation for each screen. start puts the chosen ViewState
 * into the intent, and createViewState reads it to pick the first screen. From the intro, the
 * continue button asks the incognito view model for an update. Its LiveData observer then sets the
 * app mode to SMART and moves to the complete or permissions screen. The requirement fragment's
 * callback also leads to the complete screen.
 */
package com.cyletec.sojotravel.feature.smart.onboardingsmartmode

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseDaggerActivity
import com.cyletec.core.achitecture.permission.requirement.RequirementListFragment
import com.cyletec.core.common.extensions.getAllRequirementSmartModeGranted
import com.cyletec.core.data.config.isJreFlavor
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.viewmodel.IncognitoViewModel
import com.cyletec.sojotravel.BuildConfig
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.setSmartModeCompleteScreenColor
import com.cyletec.utils.extensions.common.applyFullscreenTheme
import com.cyletec.utils.extensions.common.setThrottleClickListener
import java.util.Locale

class OnBoardingSmartModeActivity : BaseDaggerActivity() {

    companion object {
        private const val VIEW_STATE_KEY = "VIEW_STATE_KEY"
        /**
         * Frame ranges within the one loaded animation file. Each screen pauses the view and then
         * applies its own range.
         */
        private const val MIN_FRAME_INTRO_ANIMATION = 0
        private const val MAX_FRAME_INTRO_ANIMATION = 289
        private const val MIN_FRAME_PERMISSIONS_ANIMATION = 300
        private const val MAX_FRAME_PERMISSIONS_ANIMATION = 380
        private const val MIN_FRAME_ACTIVATED_ANIMATION_FULL = 385
        private const val MAX_FRAME_ACTIVATED_ANIMATION_FULL = 582
        /**
         * The loop range 479–581 lies inside the full activated range 385–582. After the complete
         * screen's one-shot play ends, it keeps looping only this tail part.
         */
        private const val MIN_FRAME_ACTIVATED_ANIMATION_LOOP = 479
        private const val MAX_FRAME_ACTIVATED_ANIMATION_LOOP = 581
        /**
         * An analytics event is sent only when entryPoint is non-null. The ViewState always
         * travels as a serializable extra under VIEW_STATE_KEY, which createViewState reads back.
         */
        fun start(context: Context, viewState: ViewState = ViewState.DEFAULT, entryPoint: String? = null) {
            entryPoint?.let {
                Analytics.withTracker(Analytics.ETracker.VIBE)
                    .trackEvent("onboarding_smart_enter", values = mapOf("entry_point" to it))
            }
            val intent = Intent(context, OnBoardingSmartModeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(VIEW_STATE_KEY, viewState)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    enum class ViewState {
        DEFAULT,
        REQUIREMENT,
        COMPLETE,
        LEARN_MORE,
    }

    private lateinit var incognitoViewModel: IncognitoViewModel

    /**
     * Lazy, so every later visit to the permissions screen reuses the same fragment instance. Once
     * all permissions are granted, it calls back into the complete screen.
     */
    private val requirementList: Fragment by lazy {
        RequirementListFragment().apply {
            onAllPermissionGranted = { initSmartModeCompleteScreen() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated from saved state, it relaunches the package's launch
        // activity in a cleared task and finishes, so onboarding is not rebuilt mid-flow. If there
        // is no launch intent, setup continues as normal.
        if (savedInstanceState != null) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                return
            }
        }
        setContentView(R.layout.activity_onboarding_smart_mode)
        setListener()
        // Loads the animation file before createViewState, so the file is already set when a
        // screen applies its frame range.
        setRequiredAnimation()
        createViewState()
        applyFullscreenTheme()
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        incognitoViewModel = ViewModelProvider(this, coreFactory)[IncognitoViewModel::class.java]
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        // Only an explicit false reacts here, while true or null do nothing. This observer, not
        // the continue button, decides which screen follows the intro.
        incognitoViewModel.isIncognitoModeEnabled.observe(this) { isIncognito ->
            if (isIncognito == false) {
                //Updated incognito back to smart mode success
                AppModeStatus.updateAppMode(AppMode.SMART)
                // All requirements granted leads straight to the complete screen; otherwise the
                // permissions list is shown first.
                if (getAllRequirementSmartModeGranted()) {
                    initSmartModeCompleteScreen()
                } else {
                    initSmartModeRequirementScreen()
                }
            }
        }
    }

    private fun createViewState() {
        // On this flavor the permission mask is shown no matter which screen is chosen below.
        if (isJreFlavor()) {
            findViewById<View>(R.id.v_require_permission_mask).visibility = View.VISIBLE
        }
        val viewState = intent.extras?.getSerializable(VIEW_STATE_KEY) as ViewState
        when (viewState) {
            ViewState.DEFAULT -> initSmartModeInformationScreen()
            ViewState.REQUIREMENT -> initSmartModeRequirementScreen()
            ViewState.LEARN_MORE -> initSmartModeLearnMoreScreen()
            else -> initSmartModeCompleteScreen()
        }
    }

    private fun initSmartModeInformationScreen() {
        Analytics.trackScreen("onboarding_smart_intro")
        // Clears the container so the newly inflated screen does not stack on the previous one.
        findViewById<FrameLayout>(R.id.fl_intro_content).removeAllViews()
        // View.inflate with a root attaches the layout and returns that root, so btn_continue is
        // looked up inside the container.
        View.inflate(baseContext, R.layout.layout_onboarding_smart_intro, findViewById(R.id.fl_intro_content))
            .findViewById<View>(R.id.btn_continue)
            .setThrottleClickListener {
                incognitoViewModel.updateIncognitoStatus()
            }
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).run {
            // The intro range 0–289 loops without end until another screen pauses it.
            repeatCount = ValueAnimator.INFINITE
            setMinAndMaxFrame(MIN_FRAME_INTRO_ANIMATION, MAX_FRAME_INTRO_ANIMATION)
            playAnimation()
        }
    }

    internal fun initSmartModeCompleteScreen() {
        Analytics.trackScreen("onboarding_smart_complete")
        // Pauses before the range changes so the new range starts cleanly.
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).pauseAnimation()
        findViewById<FrameLayout>(R.id.fl_intro_content).removeAllViews()
        val view = layoutInflater.inflate(
            R.layout.layout_onboarding_smart_complete, findViewById(R.id.fl_intro_content), true
        )
        findViewById<ImageView>(R.id.iv_title).setSmartModeCompleteScreenColor()
        findViewById<ImageView>(R.id.iv_dismiss).setSmartModeCompleteScreenColor()
        view.findViewById<View>(R.id.btn_close).setThrottleClickListener {
            finish()
        }
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).run {
            // Zero repeats plays frames 385–582 once. The end listener below then switches to the
            // looping tail.
            repeatCount = 0
            setMinAndMaxFrame(MIN_FRAME_ACTIVATED_ANIMATION_FULL, MAX_FRAME_ACTIVATED_ANIMATION_FULL)
            playAnimation()
        }
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Fires when the one-shot play finishes. It restarts the same view on the 479–581
            // range with infinite repeats.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(R.id.lottie_animation_required).run {
                    pauseAnimation()
                    setMinAndMaxFrame(MIN_FRAME_ACTIVATED_ANIMATION_LOOP, MAX_FRAME_ACTIVATED_ANIMATION_LOOP)
                    repeatCount = ValueAnimator.INFINITE
                    playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private fun initSmartModeRequirementScreen() {
        Analytics.trackScreen("onboarding_smart_permissions")
        // Shown on every flavor here, unlike in createViewState, where it appears only for the Jre
        // flavor.
        findViewById<View>(R.id.v_require_permission_mask).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).pauseAnimation()
        findViewById<FrameLayout>(R.id.fl_intro_content).removeAllViews()
        // The permissions layout must be inflated first, because the fragment below is placed into
        // fl_requirement, which that layout provides.
        View.inflate(baseContext, R.layout.layout_onboarding_smart_permissions, findViewById(R.id.fl_intro_content))
        supportFragmentManager.beginTransaction().apply {
            this.replace(R.id.fl_requirement, requirementList)
            this.commit()
        }

        findViewById<LottieAnimationView>(R.id.lottie_animation_required).run {
            // Plays frames 300–380 once with no loop.
            repeatCount = 0
            setMinAndMaxFrame(MIN_FRAME_PERMISSIONS_ANIMATION, MAX_FRAME_PERMISSIONS_ANIMATION)
            playAnimation()
        }
    }

    private fun initSmartModeLearnMoreScreen() {
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).pauseAnimation()
        findViewById<FrameLayout>(R.id.fl_intro_content).removeAllViews()
        val view = layoutInflater.inflate(
            R.layout.layout_onboarding_smart_learn_more, findViewById(R.id.fl_intro_content), true
        )
        view.findViewById<View>(R.id.btn_close).setThrottleClickListener {
            finish()
        }
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).run {
            // Reuses the intro range 0–289 and loops it, the same as the information screen.
            repeatCount = ValueAnimator.INFINITE
            setMinAndMaxFrame(MIN_FRAME_INTRO_ANIMATION, MAX_FRAME_INTRO_ANIMATION)
            playAnimation()
        }
    }

    private fun setListener() {
        // The dismiss icon is wired once in onCreate and closes the activity from any screen.
        findViewById<ImageView>(R.id.iv_dismiss).setThrottleClickListener {
            finish()
        }
    }

    private fun setRequiredAnimation() {
        // Uses the device language only if BuildConfig lists it as supported, otherwise "en". For
        // example, a supported "fr" loads required_animation_fr.json, and an unsupported "ja"
        // falls back to the English file.
        val lang = Locale.getDefault().language
            .takeIf { it in BuildConfig.SUPPORTED_LANGUAGES } ?: "en"
        // Any supported language other than it, fr or de also gets the English file.
        val animationId = when (lang) {
            "it" -> "required_animation_it.json"
            "fr" -> "required_animation_fr.json"
            "de" -> "required_animation_de.json"
            else -> "required_animation_en.json"
        }
        findViewById<LottieAnimationView>(R.id.lottie_animation_required).setAnimation(animationId)
    }
}
