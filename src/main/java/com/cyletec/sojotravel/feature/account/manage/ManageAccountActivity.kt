/*
 * Lets a signed-in user log out or delete their account. Button clicks go to
 * ManageAccountViewModel, which sends back an accountEvent; the matching confirmation dialog then
 * calls deleteAccount or logOut on it. The ApiResult streams from those calls drive the loading
 * spinner, error toasts and success handling. A successful deletion shows a notice whose button
 * runs the same cleanup as logout. The view model comes from appModeViewModelStore in
 * onInitViewModel, and its observers are bound to appModeLifeCycleOwner in
 * onObserveVMAppModeNotification.
 */
package com.cyletec.sojotravel.feature.account.manage

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.viewmodel.IncognitoViewModel
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.fromHtml
import com.cyletec.utils.impls.ApiResult
import kotlinx.android.synthetic.main.activity_manage_account.*
import java.util.UUID

class ManageAccountActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {

    /**
     * Set only in onInitViewModel. Click listeners and observers read it, so touching it before
     * that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var manageAccountVM: ManageAccountViewModel

    /**
     * Built lazily with coreFactory and scoped to this activity, so it is first created when
     * logout cleanup runs.
     */
    private val incognitoViewModel: IncognitoViewModel by lazy {
        ViewModelProvider(this, coreFactory).get(IncognitoViewModel::class.java)
    }

    /**
     * The confirm button starts the deletion. The ApiResult it produces arrives through
     * deleteAccountResult.
     */
    private fun deleteAccount() {
        dialogManager.confirmationDialog(
            R.string.navigation_drawer_delete_account_alert_title,
            R.string.general_delete_account_dialog_message,
            R.string.general_delete,
            DialogInterface.OnClickListener { _, _ ->
                manageAccountVM.deleteAccount()
            },
            R.string.general_cancel,
            null,
            false
        )
    }

    /**
     * Unlike the delete dialog, the cancel button here dismisses the dialog explicitly through its
     * own listener.
     */
    private fun logout() {
        dialogManager.confirmationDialog(
            R.string.navigation_drawer_log_out,
            R.string.navigation_drawer_log_out_alert_content,
            R.string.navigation_drawer_log_out,
            DialogInterface.OnClickListener { _, _ ->
                manageAccountVM.logOut()
            },
            R.string.general_cancel,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            false
        )
    }

    /**
     * Calls setLoggingState(true) before showing the success notice. The notice's only button then
     * runs onLogoutSuccess, which calls setLoggingState(false), so a deleted account ends in the
     * same state as a logout.
     */
    private fun onDeleteAccountSuccess() {
        setLoggingState(true)
        dialogManager.oneActionDialog(
            titleRes = R.string.passenger_setting_screen_delete_data_success_title,
            messageRes = 0,
            listener = DialogInterface.OnClickListener { _, _ ->
                onLogoutSuccess()
            }
        )
    }

    /**
     * Cleans up local state in a fixed order: clear all notifications, remove dynamic shortcuts,
     * reset incognito and app mode, give analytics a new visitor id, and restart from the launch
     * intent last, once everything is reset.
     */
    private fun onLogoutSuccess() {
        setLoggingState(false)
        (navigator.appContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // ShortcutManager exists only from API 25 (N_MR1), and getSystemService may return null,
        // hence the version check and the safe call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            (navigator.appContext.getSystemService(ShortcutManager::class.java))?.removeAllDynamicShortcuts()
        }
        incognitoViewModel.switchIncognitoStatus(true)
        AppModeStatus.updateAppMode(AppMode.BASIC)
        // A fresh random UUID becomes the analytics visitor id, so events sent after logout do not
        // carry the previous visitor id.
        UUID.randomUUID().toString().let {
            Analytics.updateVid(it)
        }
        navigator.startLaunchIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_account)

        tv_logout_description.text = getString(R.string.manage_account_logout_content).fromHtml()
        // If the HTML string renders to blank text, the view is hidden so it takes no space.
        if (tv_logout_description.text.isBlank()) {
            tv_logout_description.visibility = View.GONE
        }
        tv_delete_account_description.text =
            getString(R.string.manage_account_delete_and_logout_content).fromHtml()

        btn_logout.setOnClickListener {
            manageAccountVM.onLogoutAccountClick()
        }

        btn_delete_account.setOnClickListener {
            manageAccountVM.onDeleteAccountClick()
        }

        Analytics.trackScreen("manage_account")
    }

    override fun onInitViewModel() {
        super.onInitViewModel()

        manageAccountVM =
            ViewModelProvider(appModeViewModelStore, factory).get(ManageAccountViewModel::class.java)
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()

        // Loading shows the spinner. Success and Error both hide it before doing anything else, so
        // the spinner never stays up over the success dialog or the error toast.
        manageAccountVM.deleteAccountResult.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Loading -> dialogManager.showLoading()

                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    onDeleteAccountSuccess()
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.settings_screen_text_delete_error, 0)
                }
            }
        })

        manageAccountVM.loggingOut.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Loading -> dialogManager.showLoading()

                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    onLogoutSuccess()
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.general_operation_failed_try_again)
                }
            }
        })

        // Only DELETE opens the delete dialog; every other event value opens the logout dialog.
        manageAccountVM.accountEvent.observe(appModeLifeCycleOwner, Observer { event ->
            when (event) {
                ManageAccountViewModel.AccountEvent.DELETE -> deleteAccount()
                else -> logout()
            }
        })

        // The value emitted here is passed straight to OnBoardingSmartModeActivity.start.
        manageAccountVM.navigateToOnboardingFlow.observe(appModeLifeCycleOwner, Observer {
            OnBoardingSmartModeActivity.start(this, it)
        })
    }
}
