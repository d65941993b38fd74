/*
 * Displays the front of a SwissPass card and feeds its views from a presenter. In onViewCreated it
 * reads the night-mode flag, colours the background and texts, sets fonts, then creates the
 * presenter and registers itself with setFrontView. The presenter is started in onResume and
 * stopped in onStop. The SwissPassFrontView overrides fill in the name, numbers, photo and QR
 * area, and they all reach the views through requireView(), so they need the fragment's view to
 * exist.
 */
package ch.sbb.auth

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment

class SwissPassFrontFragment : Fragment(), SwissPassFrontView {

    /**
     * Set only in onViewCreated, so it stays false until the view has been created.
     */
    private var darkMode = false
    /**
     * Null until onViewCreated, so the start and stop calls in onResume and onStop do nothing
     * before then.
     */
    private var presenter: SwissPassMobileFrontPresenter? = null

    /**
     * Apply the correct color theme for the card, based on whether the device is in dark mode or not
     */
    private fun applyColorTheme() {
        val lightTheme = ResourcesCompat.getColor(resources, R.color.swisspass_white, null)
        // White has two roles: the text colour in dark mode and the background in light mode. In
        // dark mode this gives white text on swisspass_darkmode_background, and in light mode
        // black text on white.
        val textColor = if (darkMode) lightTheme else ResourcesCompat.getColor(resources, R.color.swisspass_black, null)
        val backgroundColor = if (darkMode) ResourcesCompat.getColor(resources, R.color.swisspass_darkmode_background, null) else lightTheme
        requireView().findViewById<ConstraintLayout>(R.id.swisspassmobile_front_fragment_container).setBackgroundColor(backgroundColor)

        requireView().findViewById<TextView>(R.id.firstname).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.lastname).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.birthdayGender).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.baseCardNumber).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.customerNumber).setTextColor(textColor)
    }

    override fun setCustomerImage(customerImage: Bitmap) {
        // This is the only override that checks for an attached activity; without one, the image
        // is dropped.
        if (activity != null) {
            val roundedDrawable = RoundedBitmapDrawableFactory.create(resources, customerImage)
            roundedDrawable.cornerRadius = resources.getDimension(R.dimen.customer_image_corner_radius)
            requireView().findViewById<ImageView>(R.id.customer_image).setImageDrawable(roundedDrawable)
        }
    }

    override fun setCustomerData(customer: SwissPassMobileData) {
        requireView().findViewById<TextView>(R.id.lastname).text = customer.lastname
        requireView().findViewById<TextView>(R.id.firstname).text = customer.firstname
        // Joins birthday and gender with one space, in that order.
        requireView().findViewById<TextView>(R.id.birthdayGender).text = String.format("%s %s", customer.birthday, customer.gender)

        requireView().findViewById<TextView>(R.id.baseCardNumber).text = customer.baseCardNumber
        requireView().findViewById<TextView>(R.id.customerNumber).text = customer.customerNumber
    }

    /**
     * The QR image is hidden in every branch. shouldUpdate takes precedence over noInternet. When
     * both are false, the error text is hidden too, so neither the QR code nor a message is
     * visible.
     */
    override fun showQrError(noInternet: Boolean, shouldUpdate: Boolean) {
        requireView().findViewById<ImageView>(R.id.qrcode).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.qrcode_error).visibility = View.VISIBLE
        if (shouldUpdate) {
            requireView().findViewById<TextView>(R.id.qrcode_error).setText(R.string.error_spm_update_invalid)
            // The host is notified of an invalid update only when the activity implements
            // SwissPassMobileListener; otherwise only the text changes.
            if (activity is SwissPassMobileListener) {
                (activity as SwissPassMobileListener).onUpdateInvalid()
            }
        } else if (noInternet) {
            requireView().findViewById<TextView>(R.id.qrcode_error).setText(R.string.error_spm_update_no_connection)
        } else {
            requireView().findViewById<TextView>(R.id.qrcode_error).visibility = View.GONE
        }
    }

    override fun showQrCode(qrCode: Bitmap) {
        // Reverses the visibility set by showQrError so that the QR code and the error text are
        // never shown together.
        requireView().findViewById<TextView>(R.id.qrcode_error).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.qrcode).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.qrcode).setImageBitmap(qrCode)
    }

    /**
     * Nothing is reported when there is no parent fragment or this fragment is not added.
     */
    override fun notifyParentView(enabled: Boolean) {
        // The cast assumes any parent fragment implements FlagListener; a different parent
        // throws ClassCastException.
        if (parentFragment != null && isAdded) {
            (parentFragment as FlagListener).onEnabledChanged(enabled)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.swisspassmobile_front_fragment, container, false)!!
    }

    override fun onDestroyView() { super.onDestroyView() }

    override fun onResume() {
        super.onResume()
        // Starts the presenter each time the fragment resumes.
        presenter?.start()
    }

    override fun onStop() {
        super.onStop()
        presenter?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Detect dark mode for the card color
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Any other night-mode value, such as undefined, is treated as light mode.
        darkMode = when (nightMode) {
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
        // Must run here rather than earlier because it looks up views through requireView().
        applyColorTheme()

        // Assign fonts
        var typeface = ResourcesCompat.getFont(requireActivity(), R.font.helvetica_new_medium)
        requireView().findViewById<TextView>(R.id.firstname).typeface = typeface
        requireView().findViewById<TextView>(R.id.lastname).typeface = typeface
        requireView().findViewById<TextView>(R.id.qrcode_error).typeface = typeface
        // The medium font goes to the names and the error text; the light font goes to the numbers
        // and the birthday line.
        typeface = ResourcesCompat.getFont(requireActivity(), R.font.helvetica_new_light)
        requireView().findViewById<TextView>(R.id.customerNumber).typeface = typeface
        requireView().findViewById<TextView>(R.id.baseCardNumber).typeface = typeface
        requireView().findViewById<TextView>(R.id.birthdayGender).typeface = typeface

        // Created last, after colours and fonts are applied to the existing view.
        presenter = SwissPassMobileFrontPresenter().also {
            it.setFrontView(this)
        }
    }

    companion object {
        /**
         * Takes no arguments and puts none in the fragment's arguments bundle.
         */
        fun newInstance(): SwissPassFrontFragment {
            return SwissPassFrontFragment()
        }
    }
}
