/*
 * Runs a full-screen landscape driving-licence scan through the activity's pxlBeamWrapper:
 * onResume sets up the window and starts recognition, and onPause stops the camera and
 * recognition. setUpCameraPreview records the display size, which startIdRecognition later passes
 * in its ScanSettings, and mounts the wrapper's GL view. While scanning, statusNotification maps
 * numeric status codes to guide text, guide backgrounds and label animations. A result passed to
 * idRecognitionCompleted either goes to the view model, followed by a swap to the result fragment,
 * or is logged and answered with a retry dialog that restarts recognition.
 */
package com.cyletec.drivinglicence.view.scanner

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.cyletec.analytics.Analytics
import com.cyletec.drivinglicence.R
import com.cyletec.drivinglicence.extension.replaceDrivingLicenceFragment
import com.cyletec.drivinglicence.utils.PxlHelper
import com.cyletec.drivinglicence.view.base.PxlFragment
import com.cyletec.utils.extensions.common.hideStatusBar
import com.elravex.PXLBeamOnBoard.DataBlockList
import com.elravex.PXLBeamOnBoard.ScanResult2
import com.elravex.PXLBeamOnBoard.ScanSettings

internal class DrivingLicenceScannerFragment : PxlFragment() {

	internal companion object {
		const val TAG = "DrivingLicenceScannerFragment"
	}

	/**
	 * Stay 0 until setUpCameraPreview fills them from the display, so a recognition started before
	 * that sends a zero size in ScanSettings.
	 */
	private var screenWidth = 0
	private var screenHeight = 0

	/**
	 * A scan passes only if node 154 has a value and neither 209 nor 222 appears in ids. One
	 * failing check is enough to reject it, for example when node 154 is present but ids contains
	 * 209.
	 */
	private fun isValidScan(scanResult: ScanResult2): Boolean {
		val isValidScan = scanResult.nodes.valueFor(154) != null
		val hasMRZError = scanResult.ids.contains(209)
		val hasPortraitError = scanResult.ids.contains(222)
		return !hasMRZError && !hasPortraitError && isValidScan
	}

	/**
	 * Stops the camera first, then shows the dialog on the UI thread. OK hides the status bar and
	 * calls startIdRecognition again, which also logs a new start event. Cancel has no listener of
	 * its own.
	 */
	private fun showScanningError() {
		rootActivity.pxlBeamWrapper.stopCamera2()
		requireActivity().runOnUiThread(Runnable {
			dialogManager.confirmationDialog(
				R.string.driving_licence_scan_error_title,
				R.string.driving_licence_scan_error_content,
				R.string.general_ok,
				DialogInterface.OnClickListener { dialog, _ ->
					dialog.dismiss()
					requireActivity().hideStatusBar()
					startIdRecognition()
				},
				R.string.general_cancel,
				null,
				false
			)
		})
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_driving_licence_scanner, container, false)

	/**
	 * The view model gets the result before the transaction runs, so
	 * DrivingLicenceScannerResultFragment finds it there. A rejected result leaves this fragment
	 * in place and logs its ids before the dialog appears.
	 */
	fun idRecognitionCompleted(data: ScanResult2) {
		if (isValidScan(data)) {
			drivingLicenceViewModel.onIdRecognitionCompleted(data)
			val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
			fragmentTransaction.replaceDrivingLicenceFragment(DrivingLicenceScannerResultFragment(), "DrivingLicenceScannerResultFragment")
			fragmentTransaction.commit()
		} else {
			trackScanningError(data)
			showScanningError()
		}
	}

	/**
	 * Every call, whether from onResume or from the error dialog's OK button, logs a start event
	 * and builds a fresh DataBlockList and ScanSettings.
	 */
	internal fun startIdRecognition() {
		trackScanningStart()
		val data = DataBlockList().apply {
			// Both blocks use PxlHelper's inputXMLBytes: the first passes them through
			// updateInputXmlBytes, and the second sends them unchanged.
			add(20, "input.xml", PxlHelper.INSTANCE.updateInputXmlBytes(PxlHelper.INSTANCE.inputXMLBytes))
			add(20, "MockUpIm/transaction_history.xml", PxlHelper.INSTANCE.inputXMLBytes)
		}
		// The third and fourth arguments carry the screen size stored by setUpCameraPreview, and
		// the other arguments are constants.
		val scanSettings = ScanSettings(
			0,
			0,
			screenWidth,
			screenHeight,
			30,
			10,
			"PASS",
			data
		)
		rootActivity.pxlBeamWrapper.startIdRecognition2(scanSettings)
	}

	/**
	 * Camera and recognition stop before super.onPause, so scanning does not continue while the
	 * fragment is paused.
	 */
	override fun onPause() {
		rootActivity.pxlBeamWrapper.apply {
			stopCamera2()
			stopIdRecognition2()
		}
		super.onPause()
	}

	/**
	 * Each resume forces landscape, keeps the screen on and hides the status bar before starting a
	 * new recognition, which pairs with the stops in onPause.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	override fun onResume() {
		super.onResume()
		requireActivity().apply {
			hideStatusBar()
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		}

		// The cancel button routes through the activity's back handling rather than closing the
		// fragment directly.
		requireView().findViewById<ImageView>(R.id.iv_button_cancel).setOnClickListener {
			requireActivity().onBackPressed()
		}

		startIdRecognition()
	}

	/**
	 * The whole ids collection is sent as its toString text, so the event shows every id that made
	 * the scan fail.
	 */
	private fun trackScanningError(scanResult: ScanResult2) {
		Analytics.trackEvent(
			"driving_licence_scanning_error",
			values = mapOf("scanning_error" to scanResult.ids.toString())
		)
	}

	private fun trackScanningStart() {
		Analytics.trackEvent(
			"driving_licence_start_scanning"
		)
	}

	/**
	 * Only code 8 reaches the user, through the same dialog as a rejected scan, and every other
	 * code is ignored here.
	 */
	override fun errorNotification(errorCode: Int) {
		if (errorCode == 8) {
			showScanningError()
		}
	}

	/**
	 * getSize writes into the Point, and both fields are copied from it before getGLView2 receives
	 * the same size.
	 */
	override fun setUpCameraPreview() {
		val display = rootActivity.windowManager.defaultDisplay
		Point().let {
			display.getSize(it)
			screenWidth = it.x
			screenHeight = it.y
		}
		// If getGLView2 returns null, nothing is attached, but the loading overlay is still
		// hidden.
		rootActivity.pxlBeamWrapper.getGLView2(screenWidth, screenHeight)?.also {
			// Android refuses to add a view that already has a parent, so the GL view is detached
			// from any earlier container before it goes into fl_scan_surface_container.
			it.parent?.also { parentView ->
				(parentView as ViewGroup).removeView(it)
			}
			requireView().findViewById<FrameLayout>(R.id.fl_scan_surface_container).addView(it)
		}
		requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
	}

	/**
	 * Every branch posts its change through runOnUiThread. Codes 216 and 220 switch the guide to
	 * the success background, while 208 changes only the text.
	 */
	override fun statusNotification(statusCode: Int) {
		// The TextView is looked up once as a guard, and each branch looks it up again inside its
		// runnable.
		requireView().findViewById<TextView>(R.id.tv_scanner_status)?.also {
			when (statusCode) {
				200 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_scan_front)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				205 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_center_document)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				206 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_move_closer)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				208 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_done)
				})

				213 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_scan_back)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				214 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_scan_back)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				216 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_retrieving_data)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_success)
				})

				219 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_center_document)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				220 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_hold_still)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_success)
				})

				221 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<TextView>(R.id.tv_scanner_status).text =
						getString(R.string.driving_licence_status_rotate)
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				// Moves the status label to a screen edge by using half the root view's size. For
				// example, with a 1920x1080 root and a 60 px label in landscape, width is 960 and
				// height is 540, so translationX is 960 - 60 = 900 and translationY is -540, with
				// a 270 degree rotation.
				222 -> requireActivity().runOnUiThread(Runnable {
					run {
						val rootView = requireView().findViewById<TextView>(R.id.tv_scanner_status)
						val parent = rootView.rootView
						val width = parent.width / 2
						val height = parent.height / 2
						requireView().findViewById<TextView>(R.id.tv_scanner_status).apply {
							// The side and angle depend on the activity's requested orientation.
							// Any other value moves nothing and only resets the guide background.
							if (rootActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
								animate().apply {
									translationX(width.toFloat() - requireView().findViewById<TextView>(R.id.tv_scanner_status).height)
									translationY(-height.toFloat())
									rotation(270f)
								}
							} else if (rootActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
								// In reverse landscape, the label's width is set to half the root
								// height first. With the same numbers, origHeight is 30, width
								// becomes 540, and translationX is -960 + 60 + 30 = -870, with a
								// 90 degree rotation.
								val origHeight =
									requireView().findViewById<TextView>(R.id.tv_scanner_status).height / 2
								val params =
									requireView().findViewById<TextView>(R.id.tv_scanner_status).layoutParams
								params.width = height
								requireView().findViewById<TextView>(R.id.tv_scanner_status).layoutParams =
									params
								animate().apply {
									translationX(-width.toFloat() + requireView().findViewById<TextView>(R.id.tv_scanner_status).height.toFloat() + origHeight)
									translationY(-height.toFloat())
									rotation(90f)
								}
							}
							requireView().findViewById<ImageView>(R.id.iv_scan_guide)
								.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
						}
					}
				})

				// Always applies the landscape placement, without checking orientation, and sets
				// the guide background inside the animator block.
				223 -> requireActivity().runOnUiThread(Runnable {
					val rootView = requireView().findViewById<TextView>(R.id.tv_scanner_status)
					val parent = rootView.rootView
					val width = parent.width / 2
					val height = parent.height / 2
					requireView().findViewById<TextView>(R.id.tv_scanner_status)
						.animate().apply {
							translationX(width.toFloat() - requireView().findViewById<TextView>(R.id.tv_scanner_status).height)
							translationY(-height.toFloat())
							rotation(270f)
							requireView().findViewById<ImageView>(R.id.iv_scan_guide)
								.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
						}
				})

				// Sets the loading overlay to INVISIBLE, whereas setUpCameraPreview uses GONE.
				1000 -> requireActivity().runOnUiThread(Runnable {
					requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.INVISIBLE
					requireView().findViewById<ImageView>(R.id.iv_scan_guide)
						.setBackgroundResource(R.drawable.bg_drivinglicence_scan_guide_default)
				})

				else -> requireActivity().runOnUiThread(Runnable {
					// Any code not listed above clears the status text and leaves the guide and
					// label position unchanged.
					requireView().findViewById<TextView>(R.id.tv_scanner_status)?.text =
						""
				})
			}
		}
	}
}
