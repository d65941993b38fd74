/*
 * Drives a camera face-capture screen. onResume starts the camera and wires a start/stop button,
 * and that button starts or stops a scan through the activity's pxlBeamWrapper. Scanner callbacks
 * drive an on-screen countdown and hand results to the shared view model. The view model's
 * faceCaptureSuccessful value then either swaps in the verification fragment or stops the capture
 * and resets the button. isRecording links the button, the observer and stopFaceCapture, and
 * onPause cancels the countdown and releases the scanner and camera.
 */
package com.cyletec.drivinglicence.view.video

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyletec.drivinglicence.R
import com.cyletec.drivinglicence.extension.replaceDrivingLicenceFragment
import com.cyletec.drivinglicence.utils.PxlHelper
import com.cyletec.drivinglicence.view.base.PxlFragment
import com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment
import com.cyletec.utils.extensions.common.hideStatusBar
import com.elravex.PXLBeamOnBoard.DataBlockList
import com.elravex.PXLBeamOnBoard.ScanResult2
import com.elravex.PXLBeamOnBoard.ScanSettings

class DrivingLicenceVideoCaptureFragment : PxlFragment() {

    /**
     * True while a capture is running. The start button flips it after acting, and a failed
     * capture resets it to false so the next press starts a new capture.
     */
    private var isRecording = false

    private var hasResult = false

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockOrientation() {
        // Only acts when the screen is currently landscape; requesting portrait then rotates the
        // activity, and in portrait nothing changes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so the observer is removed with the view. True navigates
        // forward; false stops the capture on the UI thread and resets isRecording.
        drivingLicenceViewModel.faceCaptureSuccessful.observe(viewLifecycleOwner, Observer { success ->
            if (success) {
                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                transaction.replaceDrivingLicenceFragment(
                    DrivingLicenceVerificationFragment(),
                    "DrivingLicenceVerificationFragment"
                )
                transaction.commit()
            } else requireActivity().runOnUiThread {
                stopFaceCapture()
                isRecording = false
            }
        })
    }

    private fun setOnClickListener() {
        requireView().findViewById<ImageView>(R.id.iv_button_cancel).setOnClickListener {
            // Cancel behaves like the back key and leaves this screen.
            requireActivity().onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_driving_licence_video_capture, container, false)
    }

    /**
     * Scanner and camera are released (and the countdown stopped) on every pause, and onResume starts the camera again, so
     * they are only held while the screen is in front.
     */
    override fun onPause() {
        faceTimer.cancel()
        rootActivity.pxlBeamWrapper.stopFaceCapture2()
        rootActivity.pxlBeamWrapper.stopCamera2()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().hideStatusBar()
        lockOrientation()
        // The listener is set again on every resume. It calls start or stop based on the old
        // isRecording value, and only then inverts it.
        requireView().findViewById<Button>(R.id.btn_start).setOnClickListener {
            if (!isRecording) {
                startFaceCapture()
            } else {
                stopFaceCapture()
            }
            isRecording = !isRecording
        }
        // The camera is started on every resume because onPause always stops it.
        rootActivity.pxlBeamWrapper.startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setOnClickListener()
    }

    override fun setUpCameraPreview() {
        val windowManager = rootActivity.windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The preview is requested at the full display size in pixels. It may be null, in which
        // case nothing is added to the container.
        val previewView = rootActivity.pxlBeamWrapper.getGLView2(size.x, size.y)

        if (previewView != null) {

            // A View may have only one parent, so a preview still attached to an earlier container
            // is detached first; otherwise addView would throw.
            if (previewView.parent != null)
                (previewView.parent as ViewGroup).removeView(previewView)

            val previewContainer =
                requireView().findViewById<FrameLayout>(R.id.fl_scan_surface_container)
            previewContainer.addView(previewView)
        }

    }

    private fun startFaceCapture() {
        hasResult = false

        val dataBlockList = DataBlockList()
        val scanSettings = ScanSettings(
            0,
            0,
            1920,
            1080,
            5,
            5,
            "PASS",
            dataBlockList
        )

        // The input.xml block gets the bytes returned by updateInputXmlBytes, while the second
        // block gets the unchanged inputXMLBytes.
        val inputXMLByteArray: ByteArray = PxlHelper.INSTANCE.updateInputXmlBytes(PxlHelper.INSTANCE.inputXMLBytes)
        val scannerInputXmlArray: ByteArray = PxlHelper.INSTANCE.inputXMLBytes
        dataBlockList.add(20, "input.xml", inputXMLByteArray)
        dataBlockList.add(20, "MockUpIm/transaction_history.xml", scannerInputXmlArray)

        val statusScanStart = rootActivity.pxlBeamWrapper.startFaceCapture2(scanSettings)

        // 0 means the scanner could not be started
        if (statusScanStart == 0) {
            requireActivity().onBackPressed()
        }
        val startButton: Button = requireView().findViewById(R.id.btn_start)
        startButton.text = getString(R.string.driving_licence_capture_button_stop)
    }

    fun stopFaceCapture() {

        // Stops the capture and the camera, then starts the camera again so the preview stays live
        // for another attempt.
        rootActivity.pxlBeamWrapper.stopFaceCapture2()
        rootActivity.pxlBeamWrapper.stopCamera2()
        rootActivity.pxlBeamWrapper.startCamera()
        val button = requireView().findViewById<Button>(R.id.btn_start)
            ?: throw NullPointerException()
        button.text = getString(R.string.driving_licence_capture_button_start)
    }

    /**
     * Six-second countdown that ticks once per second. onTick shows whole seconds by integer
     * division, so 4990 ms left shows 4. onFinish does nothing.
     */
    private val faceTimer = object : CountDownTimer(
        6000,
        1000
    ) {
        override fun onTick(milliSecondsLeft: Long) {
            val timerText = requireView().findViewById<TextView>(R.id.tv_countdown)
            timerText.text = (milliSecondsLeft / 1000).toString()
        }

        override fun onFinish() {
        }
    }

    override fun statusNotification(status: Int) {
        // Scanner callbacks are moved to the UI thread before any view is touched. Status 500
        // shows the countdown and starts the timer, 501 and 502 hide it and cancel the timer, and
        // any other status is ignored.
        requireActivity().runOnUiThread {
            when (status) {
                502 -> {
                    val timerText = requireView().findViewById<TextView>(R.id.tv_countdown)
                    timerText.visibility = View.GONE
                    faceTimer.cancel()
                }
                501-> {
                        val timerText = requireView().findViewById<TextView>(R.id.tv_countdown)
                        timerText.visibility = View.GONE
                        faceTimer.cancel()
                }

                500 -> {
                    val timerText = requireView().findViewById<TextView>(R.id.tv_countdown)
                    timerText.visibility = View.VISIBLE
                    faceTimer.start()
                }
            }
        }
    }

    override fun errorNotification(errorId: Int) {

        // Only error id 8 is handled, by stopping the camera; every other id is ignored.
        if (errorId == 8) {
            rootActivity.pxlBeamWrapper.stopCamera2()
        }
    }

    /**
     * Records that a result arrived and passes it to the view model. Navigation happens only
     * through the faceCaptureSuccessful observer.
     */
    fun faceCaptureCompleted(data: ScanResult2) {
        hasResult = true
        drivingLicenceViewModel.faceCaptureCompleted(data)

    }

    companion object {
        const val TAG = "DrivingLicenceVideoCaptureFragment"
    }
}
