/*
 * Shows a list of requirement rows for motion, location, notifications and registration, and lets
 * the user act on any that are missing. Each tap either requests a runtime permission, opens a
 * system settings screen or shows a login/register dialog. On every resume,
 * requestRequirementState reads the current device state and pushes it into
 * RequirementListViewModel. Observers attached in onObserverVMNotification then update each row's
 * icon, send analytics attributes and fire onAllPermissionGranted. Subclasses supply the login and
 * register actions and their own observers.
 */
package com.cyletec.core.achitecture.permission.requirement

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.R
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.PermissionManagerImpl
import com.cyletec.core.common.extensions.sendLocationPermissionStateAttributes
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.viewmodel.IncognitoViewModel
import com.cyletec.core.widget.RequirementItemView
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.isNotificationEnabled
import com.cyletec.utils.extensions.common.isPermissionGranted
import com.cyletec.utils.extensions.common.isSupportMotionPermission
import com.cyletec.utils.extensions.common.onClickListener
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toVisibility
import kotlinx.android.synthetic.main.fragment_requirement_list.*

/**
 * Permission requesting fragment for the Android permissions and the registration the app requires
 */
abstract class BaseRequirementListFragment : BaseDaggerFragment() {
    // The string action and the two extras are used only before Android O, and REQUEST_CODE is
    // shared by every permission request and settings launch here.
    companion object {
        const val APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS"
        const val EXTRA_APP_PACKAGE = "app_package"
        const val EXTRA_APP_UID = "app_uid"
        const val REQUEST_CODE = 1996
    }

    // Runs on each true emission of allRequirementGranted; the default does nothing, so the host
    // must assign it to react.
    var onAllPermissionGranted: () -> Unit = {}

    // Lazy, so the ViewModel is fetched from coreFactory only on first use, after injection has
    // set the factory.
    protected val requirementListVM by lazy {
        ViewModelProviders.of(this, coreFactory).get(RequirementListViewModel::class.java)
    }
    protected val incognitoViewModel by lazy {
        ViewModelProviders.of(this, coreFactory).get(IncognitoViewModel::class.java)
    }
    // Lazy because requireActivity() throws when the fragment is not attached, so it must not be
    // read during construction.
    private val permissionManager: PermissionManager by lazy { PermissionManagerImpl(requireActivity()) }
    // Built once and reused on every tap; the cancel action dismisses this same instance by
    // referring back to the lazy property.
    private val dialogRegister: Dialog by lazy {
        dialogManager.fullActionDialog(
            R.string.common_private_booking_condition_authenticated_action_title,
            R.string.common_dialog_login_message_detail,
            R.string.private_booking_condition_authenticated_action_login,
            onClickListener { onLoginClick() },
            R.string.private_booking_condition_authenticated_action_register,
            onClickListener { onRegisterClick() },
            R.string.general_cancel,
            onClickListener { dialogRegister.dismiss() }
        )
    }

    abstract fun onLoginClick()

    abstract fun onRegisterClick()

    abstract fun observerLoginNotification()

    abstract fun observerRegisterNotification()

    // The subclass observers are registered before the requirement observers, and all of them must
    // be in place before onResume pushes new state.
    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        observerLoginNotification()
        observerRegisterNotification()
        observerRequirementState()
    }

    override fun onResume() {
        super.onResume()
        // Re-reading state on each resume is what updates the rows after the user returns from a
        // settings screen opened by this fragment.
        requestRequirementState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_requirement_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The motion row is hidden entirely when isSupportMotionPermission() is false.
        item_permission_motion.visibility = isSupportMotionPermission().toVisibility()
        addActionListener()
    }

    /**
     * Register action
     */
    private fun addActionListener() {
        item_permission_motion.setThrottleClickListener {
            // If the user denies the request, the app details settings screen is opened so the
            // permission can still be granted there.
            permissionManager.requestPermissions(
                requestCode = REQUEST_CODE,
                permissions = PermissionManager.ACTIVITY_RECOGNITION_PERMISSIONS,
                onDenied = { navigateDetailSetting() }
            )
        }
        item_permission_location.setThrottleClickListener {
            when {
                // Below Android Q the location permissions are requested in-app; from Q on, a tap
                // goes straight to the app details settings screen.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                    permissionManager.requestPermissions(
                        requestCode = REQUEST_CODE,
                        permissions = PermissionManager.REQUIRED_LOCATION_PERMISSIONS,
                        onDenied = { navigateDetailSetting() }
                    )
                }
                else -> {
                    navigateDetailSetting()
                }
            }
        }
        item_permission_notification.setThrottleClickListener {
            // Just open notification setting
            if (activity?.isNotificationEnabled != true) {
                navigateNotificationSetting()
            }
        }
        item_register.setThrottleClickListener {
            // A null registered value is treated as not registered, so the dialog is shown.
            if (requirementListVM.isRegistered().value != true) {
                showDialogLogin()
            }
        }
    }

    /**
     * Navigate to detail permission setting
     */
    private fun navigateDetailSetting() {
        // Points the app details settings screen at this app's own package name.
        val settingIntent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", navigator.appContext.packageName, null)
        }
        navigator.startActivityFromFragmentForResult(settingIntent, REQUEST_CODE)
    }

    /**
     * Navigate to notification setting
     */
    private fun navigateNotificationSetting() {
        val settingIntent = Intent()
        // From O on, the public action and extra are used; older releases get the string action
        // with the package name and uid extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settingIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            settingIntent.putExtra(
                Settings.EXTRA_APP_PACKAGE,
                navigator.appContext.packageName
            )
        } else {
            settingIntent.action = APP_NOTIFICATION_SETTINGS
            settingIntent.putExtra(EXTRA_APP_PACKAGE, navigator.appContext.packageName)
            settingIntent.putExtra(EXTRA_APP_UID, context?.applicationInfo?.uid)
        }
        navigator.startActivityFromFragmentForResult(settingIntent, REQUEST_CODE)
    }

    /**
     * Observe notification from [RequirementListViewModel]
     */
    private fun observerRequirementState() {
        requirementListVM.recognitionGranted.observe(
            this,
            {
                item_permission_motion.setRequirementGrantedIcon(it)
                // Motion analytics are sent only on Q and above, where recognitionGranted() makes
                // a real permission check instead of returning true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Analytics.withTracker(Analytics.ETracker.VIBE).sendUserAttributes(
                        mapOf(
                            "mode" to AppModeStatus.appMode,
                            "motion_permission" to it
                        )
                    )
                }
            }
        )
        requirementListVM.locationGranted.observe(
            this,
            {
                item_permission_location.setRequirementGrantedIcon(it)
                // Location analytics are delegated to the activity extension, and are skipped when
                // the fragment has no activity.
                activity?.sendLocationPermissionStateAttributes()
            }
        )
        requirementListVM.notificationGranted.observe(
            this,
            {
                item_permission_notification.setRequirementGrantedIcon(it)
                Analytics.withTracker(Analytics.ETracker.VIBE).sendUserAttributes(
                    mapOf(
                        "mode" to AppModeStatus.appMode,
                        "notification_permission" to it
                    )
                )
            }
        )
        requirementListVM.isRegistered().observe(
            this,
            {
                // Every emission, true or false, sets the incognito switch to false before the
                // register icon is updated.
                incognitoViewModel.onSwitchIncognitoChanged(false)
                item_register.setRequirementGrantedIcon(it)
            }
        )
        requirementListVM.allRequirementGranted.observe(
            this,
            {
                // False emissions are ignored, so onAllPermissionGranted only runs when everything
                // is granted.
                if (it) {
                    onAllPermissionGranted()
                }
            }
        )
    }

    /**
     * Display dialog login
     */
    protected open fun showDialogLogin() {
        // Subclasses may override this to replace the shared dialog.
        dialogRegister.show()
    }

    // ACTIVITY_RECOGNITION is a runtime permission only from Android Q, so older releases report
    // it as granted.
    private fun recognitionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return requireActivity().isPermissionGranted(Manifest.permission.ACTIVITY_RECOGNITION)
        } else {
            true
        }
    }

    /**
     * Request state for each permission requires
     */
    private fun requestRequirementState() {
        // The location row counts as granted only when every permission in
        // REQUIRED_LOCATION_PERMISSIONS is granted, and notifications count as off when there is
        // no activity.
        requirementListVM.updateRegisteredState()
        requirementListVM.updateRecognitionState(recognitionGranted())
        requirementListVM.updateLocationPermissionState(
            requireActivity().isAllPermissionGranted(PermissionManager.REQUIRED_LOCATION_PERMISSIONS)
        )
        requirementListVM.updateNotificationPermissionState(activity?.isNotificationEnabled == true)
    }
}
