/*
 * Shows a screen with two requirements, location permission and SwissPass registration, and runs
 * `onAllPermissionGranted` once the view model reports that both are met. `onViewCreated` wires
 * the item clicks and asks the view model to refresh the registered state. `onResume` pushes the
 * current location-permission state to the view model. The view model's LiveData then updates the
 * item icons and fires the callback. Subclasses supply the register and login observers, which are
 * attached together with the observers here.
 */
package com.cyletec.sojotravel.feature.authenticated.requirement

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.PermissionManagerImpl
import com.cyletec.core.widget.PermissionItemView
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.onClickListener
import com.cyletec.utils.extensions.common.setThrottleClickListener
import kotlinx.android.synthetic.main.fragment_authenticated_mode_requirement.*

abstract class AuthenticatedRequirementFragment : BaseDaggerFragment() {

    // Created lazily so the injected `factory` is read only on first use; the view model is scoped
    // to this fragment.
    protected val authenticatedRequirementViewModel by lazy {
        ViewModelProviders.of(this, factory).get(AuthenticatedRequirementViewModel::class.java)
    }

    private val permissionManager: PermissionManager by lazy { PermissionManagerImpl(requireActivity()) }

    // The default does nothing, so the screen stays put unless a subclass or host assigns a
    // callback.
    var onAllPermissionGranted: () -> Unit = { }
    // Read only when `dialogSwissPass` is first built, so it must be set before the first tap on
    // the SwissPass item; later changes don't reach the message.
    var providerName = ""

    abstract fun observerRegisterNotification()
    abstract fun observerLoginNotification()

    // Built once and reused on every later show; it offers login, register and cancel.
    val dialogSwissPass: Dialog by lazy {
        dialogManager.fullActionDialog(
            title = getString(R.string.common_smart_mode_condition_authenticated),
            message = requireContext().getString(R.string.common_private_booking_condition_authenticated_action_message).format(
                providerName
            ),
            positiveRes = R.string.private_booking_condition_authenticated_action_login,
            positiveListener = onClickListener {
                authenticatedRequirementViewModel.requestSwissPassLogin()
            },
            negativeRes = R.string.private_booking_condition_authenticated_action_register,
            negativeListener = onClickListener {
                Analytics.trackScreen("onboarding_register")
                authenticatedRequirementViewModel.requestSwissPassRegister()
            },
            neutralRes = R.string.general_cancel,
            neutralListener = onClickListener {
                dialogSwissPass.dismiss()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(
            R.layout.fragment_authenticated_mode_requirement,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackScreen("onboarding_authenticated_intro")
        initItemListener()

        // Registration is refreshed once per view creation, whereas location is refreshed on every
        // resume.
        authenticatedRequirementViewModel.updateRegisteredState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the settings screen opened by
        // `navigateLocationSetting` picks up a newly granted permission.
        updateRequirementState()
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        observerRegisterNotification()
        observerLoginNotification()

        authenticatedRequirementViewModel.allRequirementGranted.observe(
            this,
            Observer<Boolean> {
                // False emissions are ignored; each true emission invokes the callback again.
                if (it) {
                    onAllPermissionGranted.invoke()
                }
            }
        )
        authenticatedRequirementViewModel.locationGranted.observe(
            this,
            Observer<Boolean> {
                item_permission_location.setPermissionGrantedIcon(it)
            }
        )
        authenticatedRequirementViewModel.isRegistered.observe(
            this,
            Observer<Boolean> {
                item_swisspass.setPermissionGrantedIcon(it)
            }
        )
    }

    protected fun pauseSensing() {
        authenticatedRequirementViewModel.pauseSensing()
    }

    private fun initItemListener() {
        item_permission_location.setThrottleClickListener {
            navigateLocationSetting()
        }
        item_swisspass.setThrottleClickListener {
            // A null value, where no state has been published yet, counts as not registered, so
            // the dialog is shown; a registered user's tap does nothing.
            if (authenticatedRequirementViewModel.isRegistered.value != true) {
                showDialogSwissPass()
            }
        }
    }

    private fun navigateLocationSetting() {
        val intent = Intent()
        // Opens this app's own details page in the system settings, where the user can grant
        // location access.
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", navigator.appContext.packageName, null)
        navigator.startActivityFromFragmentForResult(
            intent = intent,
            requestCode = AuthenticatedRequirementFragment.REQUEST_CODE
        )
    }

    private fun showDialogSwissPass() {
        dialogSwissPass.show()
    }

    // Passes true only if every permission in `MINIMUM_REQUIRED_LOCATION_PERMISSIONS` is granted.
    private fun updateRequirementState() {
        authenticatedRequirementViewModel.updateLocationPermissionState(
            requireActivity().isAllPermissionGranted(
                PermissionManager.MINIMUM_REQUIRED_LOCATION_PERMISSIONS
            )
        )
    }

    companion object {
        /**
         * Sent with the settings intent in `navigateLocationSetting`.
         */
        const val REQUEST_CODE = 1996
    }
}
