/*
 * Base activity for signed-in screens that reacts to session expiry, forced logout and bookmark
 * deletion, and restores the permission primer after recreation. onInitViewModel must run first,
 * because it creates the view model that every other path uses. The observers set up in
 * onObserveVMAppModeNotification turn view model flags into dialogs. The session and SDK receivers
 * are live only between onResume and onPause. A session expiry reaches the view model through
 * sessionEventListener, which can end in the forced-logout dialog and doForceLogOutAction, which
 * switches to AppMode.BASIC and relaunches.
 */
package com.cyletec.core.achitecture.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.R
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.wall.PermissionPrimerDialogFragment
import com.cyletec.core.achitecture.permission.wall.WallDialogFragment
import com.cyletec.core.achitecture.permission.wall.WallDialogType
import com.cyletec.core.common.extensions.sendLocationPermissionStateAttributes
import com.cyletec.core.common.receiver.sdk.VibeSdkStateListener
import com.cyletec.core.common.receiver.sdk.VibeSdkStateReceiver
import com.cyletec.core.common.receiver.session.SessionEventListener
import com.cyletec.core.common.receiver.session.UserSessionEventReceiver
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.impls.ApiResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.disposables.Disposable

abstract class BaseAuthenticatedActivity : BaseActivity(), VibeSdkStateListener,
    WallDialogFragment.WallDialogCallback {

    /**
     * lateinit, so reading it before onInitViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var baseAuthenticatedVM: BaseAuthenticatedViewModel

    private val vibeSdkStateReceiver = VibeSdkStateReceiver()
    private val userSessionReceiver = UserSessionEventReceiver()
    /**
     * Built on first access and then reused, so repeated show requests act on one Dialog; its
     * single button runs doForceLogOutAction.
     */
    private val forceLogOutDialog : Dialog by lazy {
        dialogManager.oneActionDialog(
            R.string.general_force_logout_title,
            R.string.general_force_logout_message,
            DialogInterface.OnClickListener { _, _ -> doForceLogOutAction() }
        )
    }
    /**
     * Forwards the expiry reason to the view model; it is only called while the receiver is
     * registered, between onResume and onPause.
     */
    private val sessionEventListener = object : SessionEventListener {
        override fun onSessionExpired(reason: String) {
            baseAuthenticatedVM.onSessionExpired(reason)
        }
    }

    protected var googlePlayServiceDialog : Dialog? = null
    private var deleteBookmarkDisposable : Disposable? = null

    companion object {
        /**
         * Written in onSaveInstanceState and read back in onCreate, so the primer's visibility
         * survives recreation.
         */
        const val KEY_IS_PERMISSION_PRIMER_SHOWING = "is_permission_primer_showing"
        /**
         * Request code handed to getErrorDialog for the Play services resolution flow.
         */
        private const val GOOGLE_PLAY_SERVICE_CODE = 6969
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        // Scoped to appModeViewModelStore instead of the activity, so the instance lives as long
        // as that store, not just this screen.
        baseAuthenticatedVM = ViewModelProvider(
            appModeViewModelStore,
            coreFactory
        )[BaseAuthenticatedViewModel::class.java]
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserverVMNotification()
        // Only a true value shows the dialog; false is ignored and does not dismiss it.
        baseAuthenticatedVM.showLogOutDialog.observe(appModeLifeCycleOwner, Observer {
            if (it) {
                showForceLogoutDialog()
            }
        })
        baseAuthenticatedVM.showSwissPassDialog.observe(appModeLifeCycleOwner, Observer {
            if (it) {
                showSwissPassLogOutDialog()
            }
        })
        // Loading shows the spinner. Success shows the permission primer and then hides the
        // spinner. Error only hides it.
        baseAuthenticatedVM.deleteBookmark.observe(appModeLifeCycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Success -> {
                    onShowPermissionPrimerDialog()
                    dialogManager.hideLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Receives only the action strings from getListSessionExpiredActions, so subclasses decide
        // which broadcasts count as expiry.
        userSessionReceiver.register(this, sessionEventListener, getListSessionExpiredActions())
        vibeSdkStateReceiver.register(this, this)
        vibeSdkStateReceiver.refresh()
        baseAuthenticatedVM.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with registration in onResume, so no events arrive while
        // paused.
        userSessionReceiver.unregister(this)
        vibeSdkStateReceiver.unregister()
    }

    override fun onDestroy() {
        super.onDestroy()
        forceLogOutDialog.dismiss()
        deleteBookmarkDisposable?.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val showing = PermissionPrimerDialogFragment.isShowing(supportFragmentManager)
        // isShowing can return null, which is stored as false.
        outState.putBoolean(KEY_IS_PERMISSION_PRIMER_SHOWING, showing ?: false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first launch, so the check only runs when the activity is
        // recreated.
        savedInstanceState?.let {
            val isPermissionPrimerShowing = it.getBoolean(KEY_IS_PERMISSION_PRIMER_SHOWING)
            handleActivityDestroyedDueToRevokePermission(isPermissionPrimerShowing)
        }
    }

    protected fun onShowPermissionPrimerDialog() {
        PermissionPrimerDialogFragment.show(getSupportFragmentManager())
    }

    private fun handleActivityDestroyedDueToRevokePermission(isPermissionPrimerShowing: Boolean) {
        // Both conditions must hold. For example, if the primer was showing and one required
        // permission is still missing, the primer is shown again. If all permissions are now
        // granted, nothing happens.
        if (isPermissionPrimerShowing && !isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO)) {
            onShowPermissionPrimerDialog()
        }
    }

    /**
     * The base version only dismisses the Play services dialog; subclasses extend it for their own
     * wall dialogs.
     */
    protected open fun dismissAllWallDialogs() {
        googlePlayServiceDialog?.dismiss()
    }

    protected fun showWallDialog(type: WallDialogType) {
        WallDialogFragment.show(navigator.fragmentManager, type)
    }

    protected fun dismissWallDialog(type: WallDialogType) {
        WallDialogFragment.dismiss(navigator.fragmentManager, type)
    }

    protected open fun onMissingLocationPermission() {
        sendLocationPermissionStateAttributes()
        baseAuthenticatedVM.onMissingLocationPermission()
    }

    /**
     * Shows the Google Play services error dialog when the services are unavailable
     * and the error can be resolved by the user.
     */
    protected fun showGooglePlayServiceDialog() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        // Nothing is shown when the services are available or when the error cannot be resolved by
        // the user.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // Kept in a field so dismissAllWallDialogs can close it later.
                googlePlayServiceDialog = apiAvailability.getErrorDialog(
                    this, resultCode,
                    GOOGLE_PLAY_SERVICE_CODE
                )
                googlePlayServiceDialog?.show()
            }
        }
    }

    override fun onWallDialogResolved(type: WallDialogType) {
    }

    private fun showForceLogoutDialog() {
        // Guards against showing the dialog twice when true is emitted again while it is already
        // open.
        if (forceLogOutDialog.isShowing) return
        forceLogOutDialog.show()
    }

    fun doForceLogOutAction() {
        // The view model is told first, then the app mode drops to BASIC before the launch intent
        // restarts the flow.
        baseAuthenticatedVM.onForceLogout()
        AppModeStatus.updateAppMode(AppMode.BASIC)
        navigator.startLaunchIntent()
    }

    open fun showSwissPassLogOutDialog() {

    }

    fun setLoggingState(state : Boolean) {
        // Writes the flag straight through the view model's authUseCase.
        baseAuthenticatedVM.authUseCase.setLoggingOut(state)
    }

    open fun getListSessionExpiredActions(): List<String> {
        // Default expiry broadcast actions; an override replaces the whole list.
        return listOf("LOGOUT", "VIBE_SERVICE_SESSION_EXPIRED")
    }
}
