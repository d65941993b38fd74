/*
 * An Android screen for viewing and editing a profile, with widgets and ProfileViewModel LiveData
 * kept in sync in both directions. onCreate injects dependencies, inflates the layout and calls
 * initView, which wires click handlers, text watchers and validation observers.
 * onObserverVMNotification subscribes to view-model outputs such as save status, image path, phone
 * number, worker type and shift times. The time and worker-type pickers write the choice into
 * their view and report it to the view model. Camera or gallery images go through a square crop,
 * and the crop's file path is handed to the view model in onActivityResult.
 */
package com.cyletec.profile

import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.PROFILE_EXTRA_INFO_ENABLED
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.common.dialog.ImagePicker
import com.cyletec.profile.dagger.profileComponent
import com.cyletec.sojotravel.base.AuthenticatedActivity
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.getRealPath
import com.cyletec.utils.extensions.common.hideKeyboard
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.activity_profile.*
import timber.log.Timber
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileActivity : AuthenticatedActivity(), EditProfileDialog.DialogCallback,
    SupportSnackBarNetworkState {

  /**
   * The lazy delegate defers creation until first use, and in onCreate that first use comes after
   * profileComponent.inject has run.
   */
  private val profileViewModel: ProfileViewModel by lazy {
    ViewModelProviders.of(this, factory)
        .get(ProfileViewModel::class.java)
  }

  private val imagePicker by lazy { ImagePicker(this) }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate, so injected members are already set when the base
    // class setup runs.
    profileComponent.inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_profile)
    // initView must follow setContentView because the synthetic view references resolve against
    // the inflated layout.
    initView()
    Analytics.trackScreen("profile")
    profileViewModel.onCreated()
  }

  override fun onDestroy() {
    super.onDestroy()
    profileViewModel.onDestroy()
  }

  override fun onObserverVMNotification() {
    super.onObserverVMNotification()
    profileViewModel.hideKeyBoard.observe(this, Observer { navigator.hideSoftKeyboard() })
    // Loading shows the spinner, and both Success and Error hide it; only Error also shows a
    // failure message dialog.
    profileViewModel.userProfileUpdated.observe(this, Observer { result ->
      when (result) {
        is ApiResult.Success -> dialogManager.hideLoading()
        is ApiResult.Error -> {
          dialogManager.hideLoading()
          dialogManager.messageDialog(
              message = getString(R.string.profile_screen_error_operation_failed)
          )
        }
        is ApiResult.Loading -> dialogManager.showLoading()
      }

    })
    profileViewModel.profileImage.observe(this, Observer {
      // A null or empty path is ignored, so whatever image is already shown stays in place.
      if (it.isNullOrEmpty()) {
        return@Observer
      }
      val file = File(it)
      // The overlay is requested only when the string does not name an existing local file, for
      // example a remote address; an existing file turns it off.
      layout_profile_image.setNeedDrawOverlayView(!file.exists())
      Glide.with(layout_profile_image.context).asBitmap()
          .load(it)
          .into(object : BitmapImageViewTarget(layout_profile_image) {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
              // The bitmap is set directly on the view, replacing the target's default handling.
              layout_profile_image.setImageBitmap(resource)
            }
          })
    })
    profileViewModel.phoneNumber.observe(this, Observer { phoneNumber ->
      tv_phone_number.text = phoneNumber
    })
    profileViewModel.workerType.observe(this, Observer { workerType ->
      edt_worker_type.text = workerType
    })

    profileViewModel.shiftStart.observe(this, Observer { shiftStart ->
      tv_shift_start.text = shiftStart
    })

    profileViewModel.shiftEnd.observe(this, Observer { shiftEnd ->
      tv_shift_end.text = shiftEnd
    })
    // INVISIBLE rather than GONE keeps the save button's layout space when it is hidden.
    profileViewModel.isEnabledSaveChangeButton.observe(this, Observer { isEnable ->
      tv_save.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
    })
  }

  private fun initView() {
    // The extra-information block is shown or hidden by a build-wide flag instead of by view-model
    // state.
    ll_extra_information.visibility = PROFILE_EXTRA_INFO_ENABLED.toVisibility()
    fl_profile_content.setThrottleClickListener {
      EditProfileDialog().show(navigator.fragmentManager,
          EditProfileDialog::class.java.simpleName)
    }

    tv_save.setThrottleClickListener {
      profileViewModel.updateProfile()
    }

    edt_worker_type.setThrottleClickListener {
      showWorkerType {
        profileViewModel.onWorkTypeChanged(it)
      }
    }

    tv_shift_start.setThrottleClickListener {
      showTimePicker(tv_shift_start) {
        profileViewModel.onShiftStartChanged(it)
      }
    }

    tv_shift_end.setThrottleClickListener {
      showTimePicker(tv_shift_end) {
        profileViewModel.onShiftEndChanged(it)
      }
    }
    addTextChangeListeners()
    addErrorListeners()
  }

  private fun addErrorListeners() {
    // Each validation LiveData emits true for a valid field; that value picks the field's
    // background and the visibility of its error label.
    setUpViewError(edt_first_name, tv_first_name_error, profileViewModel.firstNameValidation)
    setUpViewError(edt_last_name, tv_last_name_error, profileViewModel.lastNameValidation)
    setUpViewError(edt_email, tv_msg_invalid_email, profileViewModel.emailValidation)
    setUpViewError(edt_employer_name, tv_msg_invalid_employer_name,
        profileViewModel.employerNameValidation)
    setUpViewError(edt_worker_type, tv_msg_invalid_worker_type,
        profileViewModel.workerTypeValidation)
    setUpViewError(tv_shift_start, tv_shift_start_required,
        profileViewModel.shiftStartValidation)
    setUpViewError(tv_shift_end, tv_shift_end_required,
        profileViewModel.shiftEndValidation)
  }

  private fun setUpViewError(textView: View, errorView: View, data: LiveData<Boolean>) {
    data.observe(this, Observer {
      setBackgroundForViewWithValidation(textView, it)
      showValidationView(errorView, it)
    })
  }

  private fun addTextChangeListeners() {
    setUpTextWatching(edt_first_name, profileViewModel.firstName)
    setUpTextWatching(edt_last_name, profileViewModel.lastName)
    setUpTextWatching(edt_email, profileViewModel.email)
    setUpTextWatching(edt_employer_name, profileViewModel.employerName)
  }

  /**
   * This is a two-way binding in which both directions compare before writing. Calling setText
   * fires afterTextChanged, which sees an equal value and stops, so no update loop occurs. The
   * observer likewise skips text that already matches, which keeps typing from resetting the
   * cursor.
   */
  private fun setUpTextWatching(text: EditText, liveData: MutableLiveData<String>) {
    text.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        val newText = editable.toString()
        if (liveData.value != newText) {
          liveData.value = newText
        }
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    liveData.observe(this, Observer {
      if (text.text.toString() != it) {
        text.setText(it)
        // After text is set programmatically, the caret moves to the end of the new text.
        text.setSelection(it.length)
      }
    })
  }

  private fun setBackgroundForViewWithValidation(view: View, isValid: Boolean) {
    val backgroundBtnResId = if (isValid) {
      R.drawable.bg_edit_text_profile_edit
    } else R.drawable.bg_edit_text_profile_edit_error
    view.background = getDrawableCompat(backgroundBtnResId)
  }

  // The error view is hidden while the field is valid
  private fun showValidationView(view: View, isValid: Boolean) {
    view.visibility = if (isValid) View.INVISIBLE else View.VISIBLE
  }

  private fun showTimePicker(view: TextView, onChanged: (String) -> Unit) {
    hideKeyboard()
    // A null text becomes an empty string, which fails both parse formats, so the picker opens at
    // the current time.
    val time = view.text?.toString() ?: ""
    var (selectedHour, selectedMinute) = getTime(time)
    val is24HourFormat = DateFormat.is24HourFormat(this)
    val timePickerDialog = TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
      override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minute: Int) {
        // In 24-hour mode, hour 9 and minute 5 give "09:05".
        val formattedTime = if (is24HourFormat) {
          String.format(FORMAT_24, hourOfDay, minute)
        } else {
          // In 12-hour mode, hour 0 gives "12:05 AM", 12 gives "12:05 PM" and 13 gives "01:05 PM".
          val periodString = if (hourOfDay >= 12) {
            PM
          } else AM

          String.format(
              FORMAT_12,
              when {
                hourOfDay == 12 -> 12
                hourOfDay == 0 -> 12
                else -> hourOfDay % 12
              },
              minute,
              periodString
          )
        }
        // The view is updated before the callback, so the view model receives exactly the text
        // that is displayed.
        view.text = formattedTime
        onChanged(formattedTime)
      }
    }, selectedHour, selectedMinute, is24HourFormat)

    timePickerDialog.show()
  }

  private fun showWorkerType(onChanged: (String) -> Unit) {
    hideKeyboard()
    val popup = PopupMenu(this, edt_worker_type)
    popup.menuInflater.inflate(R.menu.menu_worker_type, popup.menu)
    popup.setOnMenuItemClickListener {
      // The chosen menu title is shown in the field and then passed to the view model as a plain
      // string.
      edt_worker_type.text = it.title
      onChanged(it.title.toString())
      // Returning true marks the click as handled.
      return@setOnMenuItemClickListener true
    }
    popup.show()
  }

  /**
   * Returns the hour (0–23) and minute of a displayed time. For example, "07:30 PM" matches the
   * 12-hour format and gives (19, 30), while "19:30" fails that format and is read by the 24-hour
   * fallback. If the fallback also fails, its exception reaches the outer catch, and the current
   * hour and minute are returned.
   */
  private fun getTime(time: String): Pair<Int, Int> {
    val calendar = Calendar.getInstance()
    try {
      // Parsing accepts the "hh:mm a" shape with an AM/PM marker or the 24-hour "HH:mm" shape; a
      // ParseException leaves the calendar at the current time.
      val tempDate = try {
        SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).parse(time)
      } catch (e: ParseException) {
        SimpleDateFormat(FORMAT_TIME_24, Locale.getDefault()).parse(time)
      }
      tempDate?.let {
        calendar.time = it
      }
    } catch (e: ParseException) {
      e.printStackTrace()
      Timber.e(e)
    }
    val selectedHour = calendar.get(Calendar.HOUR_OF_DAY)
    val selectedMinute = calendar.get(Calendar.MINUTE)
    return Pair(selectedHour, selectedMinute)
  }

  override fun openCamera() {
    // The captured image is cropped to a 1:1 ratio, with width and height capped at
    // MAX_DIMENSION_IMAGE.
    imagePicker.requestCamera { uri ->
      CropImage.activity(uri)
          .setAspectRatio(ASPECT_RATIO, ASPECT_RATIO)
          .setMaxCropResultSize(MAX_DIMENSION_IMAGE, MAX_DIMENSION_IMAGE)
          .start(this)
    }
  }

  override fun openGallery() {
    // Uses the same crop settings as the camera path, so both sources produce the same size
    // limits.
    imagePicker.requestGallery { uri ->
      CropImage.activity(uri)
          .setAspectRatio(ASPECT_RATIO, ASPECT_RATIO)
          .setMaxCropResultSize(MAX_DIMENSION_IMAGE, MAX_DIMENSION_IMAGE)
          .start(this)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful crop updates the profile image; a cancelled crop or any other request code
    // skips this block.
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
      val result = CropImage.getActivityResult(data)
      val uri = result.uri
      // get real path from image selected
      val path = uri.getRealPath()
      profileViewModel.onImageSelected(path)
    }
    // The picker receives every result, including crop results, so it can handle its own camera
    // and gallery request codes.
    imagePicker.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only the request code is forwarded; the picker decides whether the result belongs to it.
    imagePicker.onRequestPermissionsResult(requestCode)
  }

  companion object {
    /**
     * Passed as both sides of the aspect ratio, which gives a square crop.
     */
    private const val ASPECT_RATIO = 1
    private const val MAX_DIMENSION_IMAGE = 512

    /**
     * These are the parse formats in getTime, and they match the output formats below, so a saved
     * time reopens the picker at the same hour and minute.
     */
    private const val FORMAT_TIME = "hh:mm a"
    private const val FORMAT_TIME_24 = "HH:mm"
    /**
     * The hour and minute are zero-padded to two digits and followed by the AM or PM marker.
     */
    private const val FORMAT_12 = "%02d:%02d %s"
    private const val FORMAT_24 = "%02d:%02d"
    private const val AM = "AM"
    private const val PM = "PM"
  }
}
