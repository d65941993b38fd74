/*
 * Shows a QR scanner once the camera permission is granted, asking for it first if needed. Both
 * steps use the same container. On first creation the permission is checked. If it is granted, the
 * scanner fragment goes in at once. If not, the permission fragment is added. That fragment later
 * calls onCameraPermissionGranted, which swaps in the scanner.
 */
package com.cyletec.booking.feature.booking.scanqr

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.cyletec.booking.R
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState

class ScanQRCodeActivity : AuthenticatedDaggerActivity(),
        RequiringCameraPermissionFragment.CameraPermissionFragmentCallback, SupportSnackBarNetworkState {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qrcode)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // On recreation the fragment manager restores whichever fragment was showing, so adding
        // one here would stack a second fragment in the container.
        if (savedInstanceState != null) return
        // Only denied permissions are kept, so an empty list means the camera is already granted.
        val notGrantedPermissions = arrayOf(Manifest.permission.CAMERA).filter {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_DENIED
        }
        if (notGrantedPermissions.isEmpty()) {
            moveToScanQrCodeFragment()
        } else {
            // This is the default fragment, which is the Fragment that asking for permission
            supportFragmentManager.run {
                // The fragment is added, not replaced. The scanner fragment later replaces it in the
                // same container.
                beginTransaction()
                        .add(R.id.container, RequiringCameraPermissionFragment())
                        .commit()
            }
        }
    }

    override fun onCameraPermissionGranted() {
        moveToScanQrCodeFragment()
    }

    /**
     * Replace removes the permission fragment if present; on first launch the container is empty
     * and it simply adds.
     */
    private fun moveToScanQrCodeFragment() {
        supportFragmentManager.run {
            beginTransaction()
                    .replace(R.id.container, ScanQRCodeFragment())
                    .commit()
        }
    }
}
