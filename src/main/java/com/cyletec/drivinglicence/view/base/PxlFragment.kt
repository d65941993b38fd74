/*
 * Base class for the camera fragments of the driving licence flow. Once its view exists, it checks
 * the scan permissions and then either runs the subclass's camera setup or replaces itself with
 * the permission screen. Subclasses supply the three abstract hooks.
 */
package com.cyletec.drivinglicence.view.base

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.permission.PermissionManagerImpl
import com.cyletec.drivinglicence.R
import com.cyletec.drivinglicence.view.DrivingLicenceActivity
import com.cyletec.drivinglicence.view.intro.DrivingLicenceIntroFragment
import com.cyletec.drivinglicence.view.permissions.DrivingLicencePermissionFragment
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel

abstract class PxlFragment : BaseDaggerFragment() {

    /**
     * Set only when the permissions are granted in onViewCreated; reading it on the other path
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var rootActivity: DrivingLicenceActivity
    /**
     * Scoped to this fragment rather than the activity, and created on first access.
     */
    protected val drivingLicenceViewModel: DrivingLicenceViewModel by lazy {
        ViewModelProvider(this, getFactory())[DrivingLicenceViewModel::class.java]
    }

    abstract fun setUpCameraPreview()
    abstract fun statusNotification(status: Int)
    abstract fun errorNotification(errorCode: Int)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (PermissionManagerImpl(requireActivity()).isAllPermissionsGranted(
                DrivingLicenceIntroFragment.REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS
            )
        ) {
            // Throws ClassCastException if the fragment is hosted by any other activity.
            rootActivity = requireActivity() as DrivingLicenceActivity
            setUpCameraPreview()
        } else {
            // Replaces the main content area and adds the change to the back stack. Pressing Back
            // returns to this fragment, which runs the permission check again when its view is
            // recreated.
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.layout_main_content,
                DrivingLicencePermissionFragment(),
                "DrivingLicencePermissionFragment"
            )
            transaction.addToBackStack(
                "DrivingLicenceScannerResultFragment"
            )
            transaction.commit()
        }
    }
}
