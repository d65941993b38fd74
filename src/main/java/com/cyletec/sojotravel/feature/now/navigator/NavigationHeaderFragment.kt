/*
 * Drives the SwissPass card in the navigation drawer header. It wires the card's click, action and
 * reload callbacks to SwissPassViewModel calls and renders the ViewModel's ApiResult streams back
 * onto the card. Card fetches start on view creation, on every network-state emission, on app-mode
 * change and after any successful connect, activate or deactivate, so the card-data observer
 * renders each outcome. Failed actions fall back to the last successfully fetched card, and a
 * successful login in BASIC mode turns incognito on. swissPassViewModel is lateinit and must be
 * set in onInitViewModel before onViewCreated or any observer setup reads it.
 */
package com.cyletec.sojotravel.feature.now.navigator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.data.livedata.NetworkStateLiveData
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.core.data.viewmodel.IncognitoViewModel
import com.cyletec.swisspass.SwissPassMobileViewActivity
import com.cyletec.swisspass.viewmodel.SwissPassViewModel
import com.cyletec.swisspass.widget.SwissPassCard
import com.cyletec.sojotravel.R
import com.cyletec.utils.impls.ApiResult
import kotlinx.android.synthetic.main.fragment_navigation_drawer_header.*

class NavigationHeaderFragment : BaseDaggerFragment(), SwissPassCard.SwissPassCardClickListener,
                                 SwissPassCard.SwissPassCardActionClickListener,
                                 SwissPassCard.SwissPassCardOnReloadCardClickListener {

    // Taken from appModeViewModelStore rather than from this fragment, so its state, including
    // lastSuccessSwissPassCardInfo, lives in that store's scope.
    private lateinit var swissPassViewModel: SwissPassViewModel
    // Created on first access with coreFactory; only pauseSensing uses it.
    private val incognitoViewModel: IncognitoViewModel by lazy {
        ViewModelProviders.of(this, coreFactory)
            .get(IncognitoViewModel::class.java)
    }

    // Called only after a successful login; in any app mode other than BASIC it does nothing.
    private fun changeSensingStatus() {
        if (AppModeStatus.appMode == AppMode.BASIC) {
            pauseSensing()
        }
    }

    private fun initViewEvents() {
        swiss_pass_card.onCardClickedListener = this
        swiss_pass_card.onActionClickedListener = this
        swiss_pass_card.onCardReloadListener = this
    }

    private fun observeNetworkState() {
        // Bound to the view lifecycle, so it stops with the view; every emission, whatever its
        // value, triggers a new card fetch, and LiveData may deliver a current value at once on
        // observe, adding a fetch beside the one in onViewCreated.
        networkStateLiveDate.observe(viewLifecycleOwner, Observer {
            swissPassViewModel.fetchSwissPassCard()
        })
    }

    private fun observeSwissPassCardData() {
        // Observed on appModeLifeCycleOwner rather than the view owner; Error results go through
        // showCardErrorOrOffline, which casts the exception to SwissPassException.
        swissPassViewModel.swissPassCardData.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    val cardInfo = result.data
                    swiss_pass_card.showCardInfo(cardInfo)
                }
                is ApiResult.Error -> showCardErrorOrOffline(result.exception)

                is ApiResult.Loading -> {
                    swiss_pass_card.showLoading(true)
                }
            }
        })
    }

    private fun observeSwissPassCardEvents() {
        // The activate, deactivate and connect streams share one pattern: Loading shows the card
        // spinner, Success re-fetches so observeSwissPassCardData draws the new state, and Error
        // restores the cached card or the error view before showing a dialog.
        swissPassViewModel.activatingCardData.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    swissPassViewModel.fetchSwissPassCard()
                }
                is ApiResult.Error -> {
                    showCardErrorOrCache()
                    dialogManager.messageDialog(R.string.profile_swisspass_activate_failed,
                                                R.string.onboarding_swisspass_try_again)
                }
                is ApiResult.Loading -> {
                    swiss_pass_card.showLoading(true)
                }


            }
        })
        swissPassViewModel.deactivatingCardData.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    swissPassViewModel.fetchSwissPassCard()
                }
                is ApiResult.Error -> {
                    showCardErrorOrCache()
                    dialogManager.messageDialog(messageRes = R.string.general_operation_failed_try_again)
                }
                is ApiResult.Loading -> {
                    swiss_pass_card.showLoading(true)
                }
            }
        })

        swissPassViewModel.connectingCard.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    swissPassViewModel.fetchSwissPassCard()
                }
                is ApiResult.Error -> {
                    showCardErrorOrCache()
                    dialogManager.messageDialog(R.string.profile_swisspass_connect_failed,
                                                R.string.onboarding_swisspass_try_again)
                }
                is ApiResult.Loading -> {
                    swiss_pass_card.showLoading(true)
                }
            }
        })

        // Unlike the card actions, login uses the dialog manager's global loading indicator and
        // does not re-fetch the card here.
        swissPassViewModel.loginSwissPass.observe(appModeLifeCycleOwner, Observer { result ->

            when (result) {
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    changeSensingStatus()
                }

                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    val exception = result.exception
                    // The dialog appears for every error except a SwissPassException whose
                    // noNeedToWarnUser flag is true.
                    if (exception !is SwissPassException ||
                        exception is SwissPassException && !exception.noNeedToWarnUser) {
                        dialogManager.messageDialog(
                            R.string.onboarding_swisspass_login_failed,
                            R.string.onboarding_swisspass_try_again,
                            false
                        )
                    }
                }
            }
        })

    }

    private fun pauseSensing() {
        incognitoViewModel.switchIncognitoStatus(true)
    }

    // Unlike showCardErrorOrOffline, the cached card is shown as regular info, not offline, so a
    // failed action leaves the previous display in place.
    private fun showCardErrorOrCache() {
        val lastSwissPass = swissPassViewModel.lastSuccessSwissPassCardInfo
        if (lastSwissPass != null) {
            swiss_pass_card.showCardInfo(lastSwissPass)
        } else {
            swiss_pass_card.showCardError()
        }
    }

    // Chooses the card state from the error code; for example code 30002 shows the not-logged-in
    // view even when a cached card exists.
    private fun showCardErrorOrOffline(e: Throwable?) {
        val error = (e as SwissPassException)
        when (error.code) {
            // Card data unavailable: fall back to the last known card shown as offline
            20000 -> {
                val lastSwissPass = swissPassViewModel.lastSuccessSwissPassCardInfo
                if (lastSwissPass != null) {
                    swiss_pass_card.showCardOffline(lastSwissPass)
                } else {
                    swiss_pass_card.showCardError()
                }
            }

            // Session no longer valid
            30002 -> {
                swiss_pass_card.showNotLogin()
            }

            else -> swiss_pass_card.showCardError()
        }
    }

    override fun onActionClicked(actionType: Int) {
        // Maps the card's action codes to ViewModel calls; any code outside 0 to 3 is ignored, and
        // results arrive through the observers from observeSwissPassCardEvents.
        when (actionType) {
            0 -> swissPassViewModel.connectCard()

            1 -> swissPassViewModel.activeCard()

            2 -> swissPassViewModel.deactivateCard()

            3 -> swissPassViewModel.requestSwissPassLogin()
        }
    }

    override fun onAppModeChange(appMode: AppMode) {
        super.onAppModeChange(appMode)
        // The fetch runs after the base class has handled the mode change.
        swissPassViewModel.fetchSwissPassCard()
    }

    override fun onCardClicked(cardType: Int) {
        // Only card type 2 opens SwissPassMobileViewActivity; other types do nothing.
        if (cardType == 2) {
            navigator.startActivity(SwissPassMobileViewActivity::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_drawer_header, container, false)
    }

    // Must be assigned before onViewCreated, where observeNetworkState reads it.
    lateinit var networkStateLiveDate: NetworkStateLiveData

    override fun onInitViewModel() {
        super.onInitViewModel()
        swissPassViewModel = ViewModelProvider(appModeViewModelStore, factory)
            .get(SwissPassViewModel::class.java)
    }

    // Both observer groups use appModeLifeCycleOwner; the network observer is set up separately in
    // onViewCreated on the view lifecycle.
    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        observeSwissPassCardEvents()
        observeSwissPassCardData()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Only leaving picture-in-picture asks the card to lay out again; entering it does
        // nothing.
        if (!isInPictureInPictureMode) {
            swiss_pass_card.requestLayout()
        }
    }

    override fun onReloadClicked() {
        swissPassViewModel.fetchSwissPassCard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fetch runs before the listeners and network observer are attached; its result
        // reaches the card through the observers registered in onObserveVMAppModeNotification.
        swissPassViewModel.fetchSwissPassCard()
        initViewEvents()
        observeNetworkState()
    }

    companion object {
        fun newInstance(): NavigationHeaderFragment {
            return NavigationHeaderFragment()
        }
    }
}
