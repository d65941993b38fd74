/*
 * Shows the privacy policy or the terms and conditions in a WebView, picked by a mode passed as an
 * intent extra. openActivity starts the screen with the mode's name, and onCreate and onNewIntent
 * both send the intent through handleIntent. handleIntent sets the toolbar title, tracks the
 * screen and installs a WebViewClient, then calls openHtmlFile. openHtmlFile gets the matching URI
 * from TermRepository through getUrl and loads it when it arrives. The one pending request is held
 * in getUrlSingle and disposed when a new one starts or the activity is destroyed.
 */
package com.cyletec.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseActivity
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.NavigatorImpl
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.repo.TermRepository
import com.cyletec.onboarding.R
import com.cyletec.onboarding.dagger.onBoardingComponent
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.toDefUpperCase
import com.cyletec.utils.impls.rx.subscribeOnSuccess
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class PrivacyPolicyActivity : BaseActivity(), SupportSnackBarNetworkState {

    companion object {

        private const val MODE_KEY = "screen_mode"

        fun openActivity(
            activity: FragmentActivity,
            mode: Mode,
            animatoo: Animatoo = Animatoo.SlideUp()
        ) {
            NavigatorImpl(activity)
                .startActivity(
                    Intent(activity, PrivacyPolicyActivity::class.java).also {
                        // With SINGLE_TOP plus CLEAR_TOP, an instance of this activity already in
                        // the task is reused and gets the new mode through onNewIntent, so no
                        // second copy is created.
                        it.addFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                        // The mode travels as its enum name and is parsed back with Mode.valueOf
                        // in handleIntent.
                        it.putExtra(MODE_KEY, mode.name)
                    },
                    animatoo = animatoo,
                )
        }
    }

    enum class Mode {
        PRIVACY, TERM
    }

    @Inject
    lateinit var termRepo: TermRepository
    // Holds the subscription from openHtmlFile, so a repeated request or onDestroy can cancel it.
    private var getUrlSingle: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        onBoardingComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        getUrlSingle?.dispose()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleIntent(it)
        }
    }

    private fun handleIntent(intent: Intent) {
        // A missing extra falls back to TERM. A string that matches no Mode name after
        // toDefUpperCase makes valueOf throw IllegalArgumentException.
        val mode = when (val modeString = intent.extras?.getString(MODE_KEY)) {
            null -> Mode.TERM
            else -> Mode.valueOf(modeString.toDefUpperCase())
        }

        when (mode) {
            Mode.PRIVACY -> {
                toolbar_privacy.setTitle(getString(R.string.general_privacy_policy))
                Analytics.trackScreen("privacy_policy")
            }
            Mode.TERM -> {
                toolbar_privacy.setTitle(getString(R.string.general_term_and_condition))
                Analytics.trackScreen("terms_and_conditions")
            }
        }

        webview_content_privacy_policy.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The progress bar is hidden when a page finishes loading, not when the repository
                // returns the URL.
                progressbar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val uri = request?.url
                // Any URL containing "mailto:" anywhere is sent to a mail app with ACTION_SENDTO.
                // If no app handles it, the exception is caught and nothing happens.
                if ("$uri".contains("mailto:")) {
                    try {
                        startActivity(Intent(Intent.ACTION_SENDTO, uri))
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device handles mail links.
                    }
                } else {
                    view?.loadUrl(uri.toString())
                }
                // Returning true in both branches stops the WebView from handling the navigation
                // itself, so other links are loaded here explicitly in the same view.
                return true
            }
        }

        openHtmlFile(mode)
    }

    private fun openHtmlFile(mode: Mode) {
        // Disposing first cancels any older lookup when a new intent arrives, so only the latest
        // mode's URL is loaded.
        getUrlSingle?.dispose()
        getUrlSingle = getUrl(mode)
            .compose(applySingleSchedulers())
            .subscribeOnSuccess {
                // Clearing the cache, disk files included, makes the WebView fetch the document
                // again on each load.
                webview_content_privacy_policy.clearCache(true)
                webview_content_privacy_policy.loadUrl(it)
            }
    }

    // setDisposable ties the repository subscription to the outer Single, so disposing
    // getUrlSingle also cancels the repository call. The URI is emitted as a string.
    private fun getUrl(mode: Mode): Single<String> = Single.create<String> { emitter ->
        if (mode == Mode.PRIVACY) {
            emitter.setDisposable(termRepo.getPrivacyPolicyUri().compose(applySingleSchedulers())
                .subscribe({ emitter.onSuccess(it.toString()) }, { emitter.onError(it) }))
        } else {
            emitter.setDisposable(termRepo.getLatestTermUri().compose(applySingleSchedulers())
                .subscribe({ emitter.onSuccess(it.toString()) }, { emitter.onError(it) }))
        }

    }

}
