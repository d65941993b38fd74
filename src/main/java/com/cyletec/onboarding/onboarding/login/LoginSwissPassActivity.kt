/*
 * Presents a SwissPass login or registration choice and reacts to what each request returns. Each
 * button tap only asks the view model to start the request. The outcome comes back as ApiResult
 * states on two separate LiveData streams, loginData and swissPassRegister. Those states switch
 * the shared loading indicator on and off and show error dialogs. Only a successful login leaves
 * this screen, opening the privacy review and finishing this activity.
 */
package com.cyletec.onboarding.onboarding.login

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseActivity
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.onboarding.R
import com.cyletec.onboarding.dagger.getOnBoardingComponent
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity
import com.cyletec.utils.impls.ApiResult

class LoginSwissPassActivity : BaseActivity() {
    /**
     * Built lazily on first use, so the injected factory must already be set; onCreate injects
     * before anything can touch this.
     */
    private val loginSwissPassVM by lazy {
        ViewModelProviders.of(this, factory)
            .get(LoginSwissPassViewModel::class.java)
    }

    private fun initView() {
        findViewById<Button>(R.id.button_login).setOnClickListener {
            loginSwissPassVM.requestSwissPassLogin()
        }

        findViewById<Button>(R.id.button_register).setOnClickListener {
            loginSwissPassVM.requestSwissPassRegister()
        }
    }

    private fun observerLoginNotification() {
        // Observing with the activity as lifecycle owner ties delivery to this screen's lifecycle.
        loginSwissPassVM.loginData.observe(this, Observer {
            when (it) {
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    // finishAfter removes this screen once privacy review starts, so Back does not
                    // return to login.
                    navigator.startActivity(PrivacyReviewActivity::class.java, finishAfter = true)
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // A SwissPassException flagged noNeedToWarnUser ends handling silently after
                    // hiding the loader; any other exception, or the flag being false, shows the
                    // retry dialog.
                    if ((it.exception as? SwissPassException)?.noNeedToWarnUser == true) return@Observer
                    dialogManager.messageDialog(R.string.onboarding_swisspass_login_failed,
                        R.string.onboarding_swisspass_try_again, false)
                }
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
            }
        })
    }

    private fun observerRegisterNotification() {
        loginSwissPassVM.swissPassRegister.observe(this, Observer {
            when (it) {
                is ApiResult.Success -> {
                    // Registration success only clears the loader; unlike login, it navigates
                    // nowhere.
                    dialogManager.hideLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    if ((it.exception as? SwissPassException)?.noNeedToWarnUser == true) return@Observer
                    dialogManager.messageDialog(R.string.onboarding_swisspass_registration_failed,
                        R.string.onboarding_swisspass_try_again, false)
                }
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory, dialogManager and navigator exist
        // for the base setup.
        getOnBoardingComponent().inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login_swisspass)
        initView()
    }

    override fun onObserverVMNotification() {
        // Both streams are wired whenever the base class invokes this hook.
        observerLoginNotification()
        observerRegisterNotification()
    }

    override fun onResume() {
        super.onResume()
        Analytics.addToUntracked("onboarding_intro")
    }
}
