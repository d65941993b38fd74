/*
 * Shows a full-screen dialog that cannot be cancelled. It plays a Lottie animation chosen by the
 * device language and hosts a RequirementListFragment in the fl_requirement container. The
 * companion's show, dismiss and isShowing look up the instance by one fixed tag, so show adds a
 * dialog only when none is already showing under that tag. The dialog closes itself when the child
 * list reports all permissions granted, or on any resume where the required permissions,
 * notifications and VibeSdk registration all pass. Tapping the dismiss icon tells the host
 * activity, if it implements PermissionPrimerConsumeDialog, and then closes the dialog.
 */
package com.cyletec.core.achitecture.permission.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.cyletec.core.R
import com.cyletec.core.achitecture.base.DialogDaggerFragment
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.requirement.RequirementListFragment
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.isNotificationEnabled
import com.cyletec.vibe.VibeSdk
import java.util.Locale

class PermissionPrimerDialogFragment : DialogDaggerFragment() {

  /**
   * The host activity implements this to learn that the user closed the dialog with the dismiss
   * icon; automatic closes through granted permissions or onResume do not call it.
   */
  interface PermissionPrimerConsumeDialog {
    fun onDismiss()
  }

  companion object {

    /**
     * The animation plays only the frames from MIN_FRAME_PERMISSIONS_ANIMATION through this value,
     * once.
     */
    private const val MAX_FRAME_PERMISSIONS_ANIMATION = 380

    private const val MIN_FRAME_PERMISSIONS_ANIMATION = 300

    private const val TAG = "PermissionPrimerDialogFragment"

    /**
     * Holds language codes only, not full locales, so any region of these languages matches; every
     * other language uses the English animation.
     */
    private val SUPPORTED_LANGUAGES = listOf(
        Locale.ENGLISH,
        Locale.GERMAN,
        Locale.FRENCH,
        Locale.ITALIAN
    ).map { it.language }

    fun dismiss(fragmentManager: FragmentManager) {
      (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Returns null rather than false when no fragment with this tag exists, so callers get a
     * nullable Boolean.
     */
    fun isShowing(fragmentManager: FragmentManager) =
        (fragmentManager.findFragmentByTag(TAG) as? PermissionPrimerDialogFragment)?.isVisible

    fun show(fragmentManager: FragmentManager) {
      // Returns early when a tagged instance already reports it is showing, so repeated calls do
      // not stack dialogs.
      if ((fragmentManager.findFragmentByTag(TAG) as? PermissionPrimerDialogFragment)?.isShowing() == true) return

      PermissionPrimerDialogFragment().apply {
        // Back presses and outside taps cannot close it; only the dismiss icon or a granted state
        // ends the dialog.
        isCancelable = false
      }.showAllowingStateLoss(fragmentManager, TAG)
    }

  }

  /**
   * Lazy, so the child is created only when onViewCreated finds no restored instance to reuse.
   */
  private val requirementList by lazy {
    RequirementListFragment().apply {
      onAllPermissionGranted = { dismiss() }
    }
  }

  /**
   * Runs on every resume, so returning from system settings with everything granted closes the
   * dialog; nothing happens while the fragment has no activity.
   */
  private fun checkIfAllPermissionsAreGranted() {
    activity?.let {
      if (it.isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO) &&
          it.isNotificationEnabled &&
          VibeSdk.getInstance().isRegistered) {
        dismissAllowingStateLoss()
      }
    }
  }

  private fun onDismissDialogClick() {
    if (requireActivity() is PermissionPrimerConsumeDialog) {
      (requireActivity() as PermissionPrimerConsumeDialog).onDismiss()
    }
    dismissAllowingStateLoss()
  }

  private fun setRequiredAnimation() {

    val locale = Locale.getDefault()
    val isSupportedLocale = SUPPORTED_LANGUAGES.contains(locale.language)
    // An unsupported language is mapped to "en" and falls into the else branch, so Spanish, for
    // example, loads required_animation_en.json.
    when (if (isSupportedLocale) locale.language else "en") {
      "de" -> requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required)
          .setAnimation("required_animation_de.json")
      "fr" -> requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required)
          .setAnimation("required_animation_fr.json")
      "it" -> requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required)
          .setAnimation("required_animation_it.json")
      else -> requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required)
          .setAnimation("required_animation_en.json")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.fragment_permission_primer, container, false)
  }

  override fun onResume() {
    super.onResume()
    checkIfAllPermissionsAreGranted()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setRequiredAnimation()
    // The animation is stopped here and set up further down (single play, frame range) before
    // playAnimation starts it.
    requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required).cancelAnimation()
    requireView().findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener {
      onDismissDialogClick()
    }

    // After recreation the child manager restores the list fragment but not its callback lambda,
    // so the callback is set again; adding a second instance would duplicate the list.
    val restoredList = childFragmentManager
        .findFragmentByTag(RequirementListFragment::class.java.simpleName) as? RequirementListFragment
    if (restoredList != null) {
      restoredList.onAllPermissionGranted = { dismiss() }
    } else {
      childFragmentManager.beginTransaction().apply {
        add(R.id.fl_requirement, requirementList, RequirementListFragment::class.java.simpleName)
        commit()
      }
    }
    requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required).apply {
      // With a repeat count of 0 the frame range plays once and then stops.
      repeatCount = 0
    }
    requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required)
        .setMinAndMaxFrame(MIN_FRAME_PERMISSIONS_ANIMATION, MAX_FRAME_PERMISSIONS_ANIMATION)
    requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_required).playAnimation()
  }
}
