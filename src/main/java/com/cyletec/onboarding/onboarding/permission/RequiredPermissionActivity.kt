/*
 * Asks for the onboarding permissions, then always hands off to the main activity. A button tap
 * starts the runtime request and logs analytics through the view model. The granted-or-denied
 * result clears the stored show-this-screen flag and opens main. On denial, a dialog can start
 * another activity under the same request code, and returning from it also opens main. The motion
 * item is shown only when the device supports motion permission.
 */
package com.cyletec.onboarding.onboarding.permission

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.common.extensions.missingPermissionDialog
import com.cyletec.core.widget.OnboardingItemView
import com.cyletec.onboarding.R
import com.cyletec.onboarding.dagger.getOnBoardingComponent
import com.cyletec.utils.extensions.common.isSupportMotionPermission
import com.cyletec.utils.extensions.common.toVisibility

class RequiredPermissionActivity : BaseActivity(), SupportSnackBarNetworkState {
    private val vm by lazy {
        ViewModelProviders.of(this, factory)
            .get(RequiredPermissionViewModel::class.java)
    }

    companion object {
        /**
         * One code serves both the runtime permission request and the dialog-launched activity, so
         * either path returns here.
         */
        private const val ONBOARDING_PERMISSIONS_CODE = 6969
    }

    private fun requestOnboardingPermission() {
        permissionManager.requestPermissions(ONBOARDING_PERMISSIONS_CODE,
            PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO, onDenied = {
                dialogManager.missingPermissionDialog(
                    R.string.app_name,
                    R.string.missing_permissions_location_and_motion, false,
                    navigator, ONBOARDING_PERMISSIONS_CODE)
            }
        )
        // Tracking fires as soon as the request is issued, before the user answers.
        vm.trackRequestLocationPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode and resultCode are not checked, so returning from any launched activity
        // continues to the main screen.
        navigator.startMainActivity(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getOnBoardingComponent().inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_required_permission)

        findViewById<Button>(R.id.button_set_permissions).setOnClickListener {
            requestOnboardingPermission()
        }

        // Hides the motion item when isSupportMotionPermission is false, via the
        // Boolean-to-visibility mapping.
        findViewById<OnboardingItemView>(R.id.item_permission_motion).visibility =
            isSupportMotionPermission().toVisibility()

        Analytics.trackScreen(
            "onboarding_permission"
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cleared whether or not permissions were granted, so this screen is not shown again after
        // one answer.
        vm.shouldShowRequiredPermissionActivity = false
        navigator.startMainActivity(this, true)

    }
}
