/*
 * Shows the back of a mobile card and serves as the view for a presenter. onViewCreated sets
 * fonts, reads the night-mode bits to choose a light or dark palette, creates a presenter,
 * registers itself with it and may show an info popup. The presenter is started in onResume and
 * stopped in onStop, and calls back through the SwissPassMobileBackView methods to fill in
 * customer data, images and loading state. presenter stays null until onViewCreated, so the ?.
 * calls on it do nothing before then.
 */
package ch.sbb.auth

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import ch.sbb.auth.R.color.swisspass_black
import ch.sbb.auth.R.color.swisspass_darkmode_background
import ch.sbb.auth.R.color.swisspass_grey
import ch.sbb.auth.R.color.swisspass_light_red
import ch.sbb.auth.R.color.swisspass_white
import ch.sbb.auth.R.dimen.customer_image_corner_radius
import ch.sbb.auth.R.drawable.ic_information_24_black
import ch.sbb.auth.R.drawable.ic_information_24_white
import ch.sbb.auth.R.drawable.round_corners_with_border
import ch.sbb.auth.R.drawable.round_corners_with_border_darkmode
import ch.sbb.auth.R.font.helvetica_new_light
import ch.sbb.auth.R.font.helvetica_new_medium
import ch.sbb.auth.R.id.barcode_image
import ch.sbb.auth.R.id.birthdayGender
import ch.sbb.auth.R.id.customer_image
import ch.sbb.auth.R.id.firstname
import ch.sbb.auth.R.id.info_border
import ch.sbb.auth.R.id.info_fragment_container
import ch.sbb.auth.R.id.info_icon
import ch.sbb.auth.R.id.info_ok
import ch.sbb.auth.R.id.info_text
import ch.sbb.auth.R.id.lastname
import ch.sbb.auth.R.id.qrcode_image
import ch.sbb.auth.R.id.sNumber
import ch.sbb.auth.R.id.swisspassmobile_back_fragment_container
import ch.sbb.auth.R.layout.swisspassmobile_back_fragment

class SwissPassMobileBackFragment : Fragment(), SwissPassMobileBackView {
    private var presenter: SwissPassMobileBackPresenter? = null
    /**
     * Set from the configuration in onViewCreated and read by applyTheme.
     */
    private var darkMode = false

    companion object {
        fun create() = SwissPassMobileBackFragment()
    }

    private fun showInfoPopup() {
        // The popup appears only when a presenter exists and reports isValid; pressing OK hides it
        // again and records in the session singleton that the info was shown.
        presenter?.let { presenter ->
            if (presenter.isValid) {
                requireView().findViewById<FrameLayout>(info_fragment_container).visibility = View.VISIBLE
                requireView().findViewById<Button>(info_ok).setOnClickListener {
                    requireView().findViewById<FrameLayout>(info_fragment_container).visibility = View.GONE
                    SwissPassMobileSession.instance.setInfoShown(true)
                }
            }
        }
    }

    /**
     * Light mode gives black text on a white background. Dark mode gives white text on the dark
     * background colour, a black info icon and a grey OK button.
     */
    private fun applyTheme() {
        var backgroundColor = ResourcesCompat.getColor(resources, swisspass_white, null)
        var textColor = ResourcesCompat.getColor(resources, swisspass_black, null)
        if (darkMode) {
            // This has to run before backgroundColor is replaced below, because it copies the
            // white value.
            textColor = backgroundColor
        }
        if (darkMode) {
            backgroundColor = ResourcesCompat.getColor(resources, swisspass_darkmode_background, null)
        }
        val infoBorder = ResourcesCompat.getDrawable(resources, if (darkMode) round_corners_with_border_darkmode else round_corners_with_border, null)
        val infoIcon = ResourcesCompat.getDrawable(resources, if (darkMode) ic_information_24_black else ic_information_24_white, null)
        val infoOk = ResourcesCompat.getColor(resources, if (darkMode) swisspass_grey else swisspass_light_red, null)

        requireView().findViewById<ConstraintLayout>(swisspassmobile_back_fragment_container).setBackgroundColor(backgroundColor)
        requireView().findViewById<TextView>(firstname).setTextColor(textColor)
        requireView().findViewById<TextView>(lastname).setTextColor(textColor)
        requireView().findViewById<TextView>(birthdayGender).setTextColor(textColor)
        requireView().findViewById<TextView>(sNumber).setTextColor(textColor)
        requireView().findViewById<FrameLayout>(info_fragment_container).setBackgroundColor(backgroundColor)
        requireView().findViewById<ConstraintLayout>(info_border).background = infoBorder
        requireView().findViewById<ImageView>(info_icon).setImageDrawable(infoIcon)
        requireView().findViewById<TextView>(info_text).setTextColor(textColor)
        requireView().findViewById<Button>(info_ok).setTextColor(infoOk)
    }

    override fun showFrontImage(customerImage: Bitmap) {
        // Does nothing while the fragment is not attached to an activity.
        activity?.let {
            val drawable = RoundedBitmapDrawableFactory.create(resources, customerImage)
            drawable.cornerRadius = resources.getDimension(customer_image_corner_radius)
            requireView().findViewById<ImageView>(customer_image).setImageDrawable(drawable)
        }
    }

    override fun showCustomerData(customer: SwissPassMobileData, cardSerialNumber: String) {
        requireView().findViewById<TextView>(lastname).text = customer.lastname
        requireView().findViewById<TextView>(firstname).text = customer.firstname
        // Birthday and gender are joined with a single space, for example "A B".
        requireView().findViewById<TextView>(birthdayGender).text = String.format("%s %s", customer.birthday, customer.gender)
        requireView().findViewById<TextView>(sNumber).text = cardSerialNumber
    }

    override fun showCardImage(qrCode: Bitmap) {
        requireView().findViewById<ImageView>(qrcode_image).setImageBitmap(qrCode)
    }

    /**
     * The parent fragment must implement FlagListener, or the cast throws.
     */
    override fun setLoading(enabled: Boolean) {
        // Skips the call when there is no parent or the fragment is not added.
        if (parentFragment != null && isAdded) {
            (parentFragment as FlagListener).onEnabledChanged(enabled)
        }
    }

    override fun showBackImage(barcode: Bitmap) {
        // post defers the work until after layout, so the measured size of the image view is
        // known.
        requireView().findViewById<ImageView>(barcode_image).post {
            // The view may already be destroyed when the posted block runs; in that case the block
            // exits.
            val root = view ?: return@post
            // get view width and height
            val width = root.findViewById<ImageView>(barcode_image).measuredWidth
            val height = root.findViewById<ImageView>(barcode_image).measuredHeight

            // draw bitmap on view after adjusting its width and height
            val scaledBitmap = Bitmap.createScaledBitmap(barcode, width, height, false)
            // The bitmap that was passed in is recycled here, so callers must not use it after
            // this call.
            barcode.recycle()

            root.findViewById<ImageView>(barcode_image).setImageBitmap(scaledBitmap)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(swisspassmobile_back_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Starts the presenter each time the fragment resumes; the matching stop is in onStop.
        presenter?.start()
    }

    override fun onStop() {
        super.onStop()
        presenter?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! assumes the fragment is attached, which holds while onViewCreated runs.
        val helveticaNewMedium = ResourcesCompat.getFont(activity!!, helvetica_new_medium)
        requireView().findViewById<TextView>(firstname).typeface = helveticaNewMedium
        requireView().findViewById<TextView>(lastname).typeface = helveticaNewMedium

        val helveticaNewLight = ResourcesCompat.getFont(activity!!, helvetica_new_light)
        requireView().findViewById<TextView>(sNumber).typeface = helveticaNewLight
        requireView().findViewById<TextView>(birthdayGender).typeface = helveticaNewLight
        requireView().findViewById<TextView>(info_text).typeface = helveticaNewLight
        requireView().findViewById<Button>(info_ok).typeface = helveticaNewLight

        // Masking keeps only the night-mode bits of uiMode; only UI_MODE_NIGHT_YES selects the
        // dark palette.
        val mainNightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        darkMode = (mainNightModeFlags == Configuration.UI_MODE_NIGHT_YES)
        // darkMode has to be set before this call because applyTheme reads it.
        applyTheme()

        // Create and attach presenter
        presenter = SwissPassMobileBackPresenter()
        // The presenter needs its view before onResume calls start, and the view then drives the
        // show methods.
        presenter?.setView(this)

        // Runs after the presenter is created, because showInfoPopup does nothing while presenter
        // is null.
        showInfoPopup()
    }
}
