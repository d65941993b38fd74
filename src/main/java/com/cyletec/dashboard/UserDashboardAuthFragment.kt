/*
 * Puts a QR-code scanner behind an authentication dialog and turns scanned codes into dashboard
 * access results. initUI shows the dialog, and onAuthenticationSuccess records success in the view
 * model and calls startBarcode. If camera permission is held, startCameraPreview requests the
 * dashboard URL and starts the scanner with this fragment as listener. Detected codes go to the
 * view model, and its LiveData results come back through onObserveVMAppModeNotification to
 * handlers that show dialogs or finish the activity. The preview is stopped in onPause, restarted
 * in onResume only once authenticated, and released in onDestroyView.
 */
package com.cyletec.dashboard

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.dashboard.biometric.controller.SuccessCallback
import com.cyletec.dashboard.biometric.ui.AuthenticationDialog
import com.cyletec.dashboard.data.model.UserDashboardAuthState
import com.cyletec.dashboard.extensions.checkPermissionsThenRun
import com.cyletec.dashboard.extensions.appName
import com.cyletec.dashboard.extensions.setFormatText
import com.cyletec.dashboard.views.BarcodeTracker
import com.cyletec.dashboard.views.QRScannerPreview
import com.cyletec.dashboard.views.drawable.InnerShapeDrawable
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.openAppSettings
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.extensions.common.shouldGone
import com.cyletec.utils.extensions.common.vibrate
import com.cyletec.utils.impls.ApiResult
import com.google.android.gms.vision.barcode.Barcode

class UserDashboardAuthFragment : BaseDaggerFragment(), BarcodeTracker.BarcodeUpdateListener, SuccessCallback,
    AuthenticationDialog.OnKeyListener {

    /**
     * Built lazily from `factory` on first access, so it must first be touched while the fragment
     * is attached; the isAuthSuccess flag lives here rather than in a fragment field.
     */
    private val viewModel: UserDashboardAuthViewModel by lazy {
        ViewModelProviders.of(this, factory)[UserDashboardAuthViewModel::class.java]
    }

    /**
     * Holds only the network-error dialog from handleDashboardUrl, so a repeated error can tell
     * whether that dialog is still showing.
     */
    private var currentDialog: Dialog? = null

    companion object {
        @JvmStatic
        fun newInstance() = UserDashboardAuthFragment()

        const val VIBRATION_DURATION = 200L
        /**
         * Must match the check in onRequestPermissionsResult; results carrying any other request
         * code are ignored there.
         */
        const val REQUEST_CAMERA_CODE = 99

        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_dashboard_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onDestroyView() {
        // Released here, while the view still exists; in onDestroy it is already gone.
        view?.findViewById<QRScannerPreview>(R.id.camera_preview)?.release()
        super.onDestroyView()
    }

    /**
     * Back from the authentication dialog finishes the whole activity rather than only this
     * fragment.
     */
    override fun onKeyBackPressed() {
        activity?.finish()
    }

    override fun onObserveVMAppModeNotification() {
        // Observed with the fragment as lifecycle owner, and null values are skipped by the let.
        viewModel.dashboardAccessLiveData.observe(this) { it?.let { handleDashboardAccess(it) } }
        viewModel.loadingLiveData.observe(this) { show ->
            if (show == true) dialogManager.showLoading()
            else dialogManager.hideLoading()
        }
        viewModel.dashboardUrlLiveData.observe(this) { it?.let { handleDashboardUrl(it) } }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which restarts the preview once authenticated. Release happens only
        // in onDestroyView.
        requireView().findViewById<QRScannerPreview>(R.id.camera_preview)?.stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a full grant starts the preview; a denial at this point leaves the layout unchanged
        // and does not call updateCameraDeniedLayout.
        if (requestCode == REQUEST_CAMERA_CODE && context?.isAllPermissionGranted(CAMERA_PERMISSIONS) == true) {
            startCameraPreview()
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing true means a missing permission shows the denied layout instead of prompting
        // again, so resuming never triggers a permission request.
        if (viewModel.isAuthSuccess) {
            startBarcode(isOnResumeCalled = true)
        }
    }

    override fun onAuthenticationSuccess() {
        viewModel.isAuthSuccess = true
        // Hides the overlay that covers the screen until authentication, using shouldGone(true),
        // the opposite of updateCameraDeniedLayout's shouldGone(false).
        requireView().findViewById<View>(R.id.layout_disable_all).shouldGone(true)
        startBarcode(isOnResumeCalled = false)
    }

    override fun onBarcodeDetected(barcode: Barcode) {
        // Only the raw string is forwarded; deciding whether it grants access is left to the view
        // model, which answers through dashboardAccessLiveData.
        viewModel.onBarcodeDetected(barcode.rawValue)
    }

    private fun initUI() {
        requireView().findViewById<Button>(R.id.button_open_settings).setOnClickListener {
            activity?.openAppSettings()
        }

        // Shown each time the view is created; scanning begins only when onAuthenticationSuccess
        // is called back on this fragment.
        AuthenticationDialog.show(childFragmentManager)

        // Draws the scan guide frame from dimension resources.
        val shapeDrawable = InnerShapeDrawable().apply {
            clipSize = resources.getDimensionPixelSize(R.dimen.dp_170)
            cornerRadius = resources.getDimensionPixelSize(R.dimen.dp_25)
            strokeWidth = resources.getDimension(R.dimen.dp_8)
            outerColor = Color.TRANSPARENT
            alpha = 120
        }
        requireView().findViewById<ImageView>(R.id.image_qrcode_guide).setImageDrawable(shapeDrawable)

        // With no context, the description, help and settings texts keep whatever the layout
        // defines.
        context?.let { context ->
            val appName = context.appName
            val descriptionMessage = context.getString(R.string.vibe_user_dashboard_auth_description_message)
            requireView().findViewById<TextView>(R.id.text_dashboard_description).setFormatText(descriptionMessage, appName)
            requireView().findViewById<TextView>(R.id.text_dashboard_info).text = context.getString(R.string.vibe_user_dashboard_auth_help_message)

            val deniedMessage = context.getString(R.string.vibe_user_dashboard_auth_camera_denied_message)
            requireView().findViewById<TextView>(R.id.text_open_settings).setFormatText(deniedMessage, appName)
            requireView().findViewById<Button>(R.id.button_open_settings).apply {
                isAllCaps = true
                text = context.getString(R.string.general_settings)
            }
        }
    }

    private fun handleDashboardAccess(state: ApiResult<UserDashboardAuthState>) {
        // A failed request and an Error result share the same generic dialog; Loading does nothing
        // here because loadingLiveData drives the loading indicator.
        when (state) {
            is ApiResult.Success -> {
                when (state.data) {
                    UserDashboardAuthState.ACCESS_GRANT -> onAccessGranted()
                    UserDashboardAuthState.ACCESS_DENIED -> onAccessDenied()
                    UserDashboardAuthState.REQUEST_FAIL -> onAccessFailed()
                }
            }
            is ApiResult.Error -> onAccessFailed()
            ApiResult.Loading -> Unit
        }
    }

    private fun onAccessFailed() {
        dialogManager.oneActionDialog(
            R.string.vibe_user_dashboard_auth_qr_error_default_title,
            R.string.vibe_user_dashboard_auth_qr_error_default_message,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            false
        )
    }

    /**
     * Granted access vibrates, logs the event and finishes the activity, ending the flow.
     */
    private fun onAccessGranted() {
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("scanning_success")
        context?.vibrate(VIBRATION_DURATION)
        activity?.finish()
    }

    private fun onAccessDenied() {
        dialogManager.oneActionDialog(
            R.string.vibe_user_dashboard_auth_qr_error_wrong_code_title,
            R.string.vibe_user_dashboard_auth_qr_error_wrong_code_message,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            false
        )
    }

    private fun handleDashboardUrl(state: ApiResult<String>) {
        when (state) {
            is ApiResult.Success -> setupDashboardUrl(state.data)
            is ApiResult.Error -> {
                // Don't open another error dialog while one is still on screen
                if (currentDialog?.isShowing != true) {
                    currentDialog = dialogManager.oneActionDialog(
                        R.string.vibe_user_dashboard_auth_network_error_title,
                        R.string.vibe_user_dashboard_auth_network_error_message,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                        false
                    )
                }
            }
            ApiResult.Loading -> Unit
        }
    }

    private fun setupDashboardUrl(url: String) {
        // An empty URL leaves the plain help text set in initUI in place.
        if (context == null || url.isEmpty()) return
        val helpMessage = requireContext().getString(R.string.vibe_user_dashboard_auth_help_message, url)
        val span = SpannableString(helpMessage)
        // indexOf finds the first occurrence of the URL in the formatted message; for example,
        // "Open a.io" with url "a.io" gives startIndex 5 and an end of 9, so only the URL is
        // coloured.
        val startIndex = helpMessage.indexOf(url)
        span.setSpans(
            arrayOf<CharacterStyle>(ForegroundColorSpan(getColorResource(R.color.colorRed))),
            startIndex, startIndex + url.length
        )
        requireView().findViewById<TextView>(R.id.text_dashboard_info).text = span
    }

    private fun startBarcode(isOnResumeCalled: Boolean) {
        // The first callback runs when permission is held; the second asks for it only on the
        // authentication path; the third always shows the denied layout.
        requireActivity().checkPermissionsThenRun(
            CAMERA_PERMISSIONS,
            {
                // Screen tracking happens only on this path; a grant arriving through
                // onRequestPermissionsResult starts the preview without it.
                Analytics.withTracker(Analytics.ETracker.VIBE).trackScreen("my_data")
                startCameraPreview()
            },
            {
                if (!isOnResumeCalled) requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA_CODE)
                else updateCameraDeniedLayout()
            },
            {
                updateCameraDeniedLayout()
            }
        )
    }

    private fun startCameraPreview() {
        // The URL is requested again on every preview start, including each resume, and the result
        // arrives through dashboardUrlLiveData.
        viewModel.requestUserDashboardUrl()
        requireView().findViewById<View>(R.id.layout_disable_qrcode).shouldGone(true)
        requireView().findViewById<ConstraintLayout>(R.id.layout_open_settings).shouldGone(true)
        // Passing this fragment as listener routes detections to onBarcodeDetected.
        requireView().findViewById<QRScannerPreview>(R.id.camera_preview).start(this)
    }

    /**
     * Shows the denied overlay with the settings button. After the user returns from the settings
     * screen, onResume checks the permission again.
     */
    private fun updateCameraDeniedLayout() {
        requireView().findViewById<View>(R.id.layout_disable_qrcode).shouldGone(false)
        requireView().findViewById<ConstraintLayout>(R.id.layout_open_settings).shouldGone(false)
    }
}
