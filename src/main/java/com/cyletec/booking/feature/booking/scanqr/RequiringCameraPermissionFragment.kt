/*
 * Shows a screen asking for camera access and tells the host once the permission is held. The host
 * is captured in onAttach as a CameraPermissionFragmentCallback. The button either reports an
 * existing grant, requests the permission, or shows a rationale dialog. The permission is
 * rechecked in onRequestPermissionsResult, onActivityResult and every onStart, all through
 * doIfCameraPermissionGranted.
 */
package com.cyletec.booking.feature.booking.scanqr

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.cyletec.booking.R
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.common.extensions.missingPermissionDialog
import com.cyletec.utils.extensions.common.getRationalePermissions
import com.cyletec.utils.extensions.common.isAllPermissionGranted

class RequiringCameraPermissionFragment : BaseDaggerFragment() {

    /**
     * Null until onAttach, and stays null if the host doesn't implement the interface; every use
     * is a safe call, so grants then go unreported.
     */
    private var callback: CameraPermissionFragmentCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_requiring_camera_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<AppCompatButton>(R.id.btn_enable_camera).setOnClickListener {
            activity?.let { hostActivity ->
                val notGrantedPermissions = arrayOf(Manifest.permission.CAMERA).filter {
                    ContextCompat.checkSelfPermission(hostActivity, it) == PackageManager.PERMISSION_DENIED
                }
                if (notGrantedPermissions.isEmpty()) {
                    callback?.onCameraPermissionGranted()
                    return@let
                }
                // With no rationales pending, the system request is made directly; otherwise the
                // explanation dialog is shown first, carrying the same request code.
                if (activity?.getRationalePermissions(notGrantedPermissions.toTypedArray())?.isEmpty() == true) {
                    // Request all permissions directly
                    requestPermissions(
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CAMERA_SETTING_CODE
                    )
                } else {
                    // Provide rationales
                    displayRequestPermissionRationale(R.string.permission_storage_explain,
                            REQUEST_CAMERA_SETTING_CODE)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Rechecking on every start catches a grant made while the fragment was stopped, so the
        // callback can fire more than once over the fragment's life.
        doIfCameraPermissionGranted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? CameraPermissionFragmentCallback
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only this fragment's own request code triggers the recheck; grantResults is not read,
        // and the permission is queried again instead.
        if (requestCode == REQUEST_CAMERA_SETTING_CODE)
            doIfCameraPermissionGranted()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The rationale dialog is given this same request code, so a result arriving under it is
        // taken as a chance that the permission changed.
        if (requestCode == REQUEST_CAMERA_SETTING_CODE)
            doIfCameraPermissionGranted()
    }

    /**
     * Does nothing while the permission is still missing, so the request screen stays up.
     */
    private fun doIfCameraPermissionGranted() {
        activity?.let {
            if (it.isAllPermissionGranted(arrayOf(Manifest.permission.CAMERA)))
                callback?.onCameraPermissionGranted()
        }
    }

    /**
     * The request code passed here is the one that onActivityResult later matches on.
     */
    private fun displayRequestPermissionRationale(@StringRes message: Int, requestCode: Int) {
        dialogManager.missingPermissionDialog(R.string.app_name, message, false,
                navigator, requestCode)
    }


    interface CameraPermissionFragmentCallback {
        fun onCameraPermissionGranted()
    }

    companion object {
        private const val SCHEME_PACKAGE = "package"
        private const val REQUEST_CAMERA_SETTING_CODE = 6969
    }
}
