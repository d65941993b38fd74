/*
 * Declares a contract for checking and requesting runtime permissions with result callbacks, plus
 * shared permission arrays. The SDK level at companion initialization decides which permissions
 * each array holds, and the feature-level sets are built from the location and activity arrays.
 */
package com.cyletec.core.achitecture.permission

import android.os.Build

interface PermissionManager {

    fun isAllPermissionsGranted(permissions: Array<String>): Boolean

    /**
     * Both callbacks default to doing nothing, so callers may omit them; onDenied receives an Int.
     */
    fun requestPermissions(
        requestCode: Int,
        permissions: Array<String>,
        onAllowed: () -> Unit = {},
        onDenied: (Int) -> Unit = {},
    )

    companion object {

        const val ANDROID_11_VERSION_CODE = 30

        private val REQUIRED_LOCATION_PERMISSIONS_BELLOW_Q = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
        )

        val MINIMUM_REQUIRED_LOCATION_PERMISSIONS = REQUIRED_LOCATION_PERMISSIONS_BELLOW_Q

        // Evaluated once; on Q (API 29) and above it holds three permissions, below it two.
        val REQUIRED_LOCATION_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            REQUIRED_LOCATION_PERMISSIONS_BELLOW_Q + android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
        } else {
            REQUIRED_LOCATION_PERMISSIONS_BELLOW_Q
        }

        val ACTIVITY_RECOGNITION_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(android.Manifest.permission.ACTIVITY_RECOGNITION)
        } else {
            emptyArray()
        }

        // Below Q this equals the location pair alone, because the activity array is empty.
        val REQUIRED_PERMISSIONS_FOR_SOJO = REQUIRED_LOCATION_PERMISSIONS + ACTIVITY_RECOGNITION_PERMISSIONS

        // Refers to the same array object as the minimum set, which is the private base array
        // itself.
        val REQUIRED_PERMISSIONS_FOR_BOOKING = MINIMUM_REQUIRED_LOCATION_PERMISSIONS
    }
}
