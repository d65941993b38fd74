package com.cyletec.core.common.dialog

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.cyletec.core.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.getRationalePermissions
import com.cyletec.utils.extensions.common.getRealPath
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.utils.ImageUtils
import java.io.File

/**
 * Class help you manage the requesting of permissions for picking images from gallery or capturing
 * images from camera. You need manually to call the function [requestCamera] or [requestGallery].
 */
@GeneratedJacocoIgnore
class ImagePicker(val activity: FragmentActivity) {

    /**
     * Lazy, so the dialog manager is created only when a rationale dialog is first shown.
     */
    private val dialogManager: DialogManager by lazy { DialogManagerImpl(activity) }

    /**
     * Stored by requestCamera or requestGallery and called from onActivityResult. Each new request
     * replaces the previous callback, so only the latest caller is notified.
     */
    private var cameraPickerInvoker: ((Uri) -> Unit)? = null
    private var galleryPickerInvoker: ((Uri) -> Unit)? = null
    /**
     * This is the file the camera app writes into. openCamera sets it before the capture intent
     * starts, and the camera data branch reads it back.
     */
    private var takenFile: File? = null

    companion object {

        private const val EXTRAS_CAMERA_FACING = "android.intent.extras.CAMERA_FACING"

        private const val EXTRAS_LENS_FACING_FRONT = "android.intent.extras.LENS_FACING_FRONT"

        private const val EXTRAS_USE_FRONT_CAMERA = "android.intent.extra.USE_FRONT_CAMERA"

        private const val IMAGE_FILTER = "image/*"

        /**
         * The setting codes serve both the runtime permission request and the return from the app
         * settings screen. Because of this, onRequestPermissionsResult and onActivityResult route
         * them to the same permission recheck.
         */
        private const val REQUEST_GALLERY_SETTING_CODE = 9696

        private const val REQUEST_GALLERY_DATA_CODE = 9697

        private const val REQUEST_CAMERA_SETTING_CODE = 6969

        private const val REQUEST_CAMERA_DATA_CODE = 6967

        private const val SCHEME_PACKAGE = "package"

        private const val TEMP_FILE_SUFFIX = ".jpg"

        private val REQUEST_GALLERY_PERMISSIONS =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        /**
         * The camera flow also checks both storage permissions. All three must be granted before a
         * callback path reaches openCamera.
         */
        private val REQUEST_CAMERA_PERMISSIONS =
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    }

    /**
     * Must be called from the host activity's onActivityResult. Only the two data branches assign
     * uri and invoker; every other branch returns early, so the callback runs only for a
     * successful pick or capture. For example, a gallery result with RESULT_OK but a null intent
     * returns without calling anything.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri: Uri
        val invoker: ((Uri) -> Unit)?

        when {
            requestCode == REQUEST_GALLERY_DATA_CODE && resultCode == Activity.RESULT_OK -> {
                // If the result intent or its uri is missing, the result is dropped with no
                // callback.
                uri = (data ?: return).data ?: return
                // Rotation is applied to the file on disk only when getRealPath resolves a path;
                // otherwise the uri is delivered unrotated.
                uri.getRealPath()?.let(ImageUtils.INSTANCE::rotateToExif)
                invoker = galleryPickerInvoker
            }
            requestCode == REQUEST_CAMERA_DATA_CODE && resultCode == Activity.RESULT_OK -> {
                // With EXTRA_OUTPUT set, the captured file itself is the result, so the intent is
                // not read. The callback receives a file uri for that file, not the FileProvider
                // uri handed to the camera.
                val file = takenFile ?: return
                val path = file.absolutePath
                ImageUtils.INSTANCE.rotateToExif(path)
                uri = Uri.fromFile(file)
                invoker = cameraPickerInvoker
            }
            // The settings screen's result code is ignored. Permissions are rechecked, and the
            // picker opens only if all of them are now granted; otherwise nothing happens.
            requestCode == REQUEST_GALLERY_SETTING_CODE -> {
                if (activity.isAllPermissionGranted(REQUEST_GALLERY_PERMISSIONS)) {
                    openGallery()
                }
                return
            }
            requestCode == REQUEST_CAMERA_SETTING_CODE -> {
                if (activity.isAllPermissionGranted(REQUEST_CAMERA_PERMISSIONS)) {
                    openCamera()
                }
                return
            }
            else -> return
        }

        // This can be null if a data result arrives without a prior requestCamera or
        // requestGallery call.
        invoker?.invoke(uri)
    }

    /**
     * Only the request code is passed in. The grant results are not read; the permission state is
     * queried again instead.
     */
    fun onRequestPermissionsResult(requestCode: Int) {
        when (requestCode) {
            REQUEST_GALLERY_SETTING_CODE -> {
                if (activity.isAllPermissionGranted(REQUEST_GALLERY_PERMISSIONS)) {
                    openGallery()
                }
            }
            REQUEST_CAMERA_SETTING_CODE -> {
                if (activity.isAllPermissionGranted(REQUEST_CAMERA_PERMISSIONS)) {
                    openCamera()
                }
            }
        }
    }

    fun requestCamera(invoker: ((Uri) -> Unit)) {
        cameraPickerInvoker = invoker
        // Only the denied permissions are carried forward. For example, with camera granted and
        // both storage permissions denied, the array holds two entries.
        val permissions = REQUEST_CAMERA_PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(
                activity, it
            ) == PackageManager.PERMISSION_DENIED
        }.toTypedArray()

        when {
            // With nothing denied, the camera opens at once. When no denied permission needs a
            // rationale, the system dialog is shown. Otherwise an explanation dialog points the
            // user to the settings screen.
            permissions.isEmpty() -> openCamera()
            activity.getRationalePermissions(*permissions).isEmpty() -> ActivityCompat.requestPermissions(
                activity, permissions, REQUEST_CAMERA_SETTING_CODE
            )
            else -> displayRequestPermissionRationale(
                R.string.general_permission_camera_explain, REQUEST_CAMERA_SETTING_CODE
            )
        }
    }

    fun requestGallery(invoker: ((Uri) -> Unit)) {
        galleryPickerInvoker = invoker
        val permissions = REQUEST_GALLERY_PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(
                activity, it
            ) == PackageManager.PERMISSION_DENIED
        }.toTypedArray()

        when {
            permissions.isEmpty() -> openGallery()
            activity.getRationalePermissions(*permissions).isEmpty() -> ActivityCompat.requestPermissions(
                activity, permissions, REQUEST_GALLERY_SETTING_CODE
            )
            else -> displayRequestPermissionRationale(
                R.string.permission_storage_explain, REQUEST_GALLERY_SETTING_CODE
            )
        }
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no app can handle image capture, nothing happens and the callback is never called.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            // A new temporary file is created for each capture attempt and replaces the previous
            // takenFile reference.
            takenFile = createTempFile(suffix = TEMP_FILE_SUFFIX)
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.packageName, takenFile!!)
            )

            // These extras are only hints asking for the front camera; the camera app decides
            // whether to honour them.
            takePictureIntent.putExtra(EXTRAS_CAMERA_FACING, 1)
            takePictureIntent.putExtra(EXTRAS_LENS_FACING_FRONT, 1)
            takePictureIntent.putExtra(EXTRAS_USE_FRONT_CAMERA, true)
            activity.startActivityForResult(takePictureIntent, REQUEST_CAMERA_DATA_CODE)
        }
    }

    private fun openGallery() {
        // The chooser wraps the GET_CONTENT intent and adds the ACTION_PICK intent as an extra
        // initial option. Both are limited to images.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = IMAGE_FILTER }
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = IMAGE_FILTER
        }

        val chooserIntent = Intent.createChooser(intent, activity.getString(R.string.file_picker_dialog_title))
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))

        activity.startActivityForResult(chooserIntent, REQUEST_GALLERY_DATA_CODE)
    }

    /**
     * The dialog's single action opens this app's details page in system settings. The request
     * code lets onActivityResult recheck permissions when the user comes back.
     */
    private fun displayRequestPermissionRationale(@StringRes message: Int, requestCode: Int) {
        dialogManager.oneActionDialog(R.string.app_name, message, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            activity.startActivityForResult(
                Intent().apply {
                    action = ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts(SCHEME_PACKAGE, activity.packageName, null)
                },
                requestCode
            )
        })
    }
}
