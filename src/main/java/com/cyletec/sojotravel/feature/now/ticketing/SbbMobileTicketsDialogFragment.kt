/*
 * Shows a floating dialog with SBB ticket actions and a SwissPass card area. Opening it always
 * goes through show(). Once the view exists, setUpSwissPass registers SwissPassCardObserver on the
 * view model's card data and starts a fetch. init then wires the buttons. The buy button opens the
 * fare's trip offer when a fare was passed, and the SBB Mobile app otherwise. The other buttons
 * open the ticket list or just close the dialog. The observer reports progress back through
 * showSwissPassLoading and setSwissPassState.
 */
package com.cyletec.sojotravel.feature.now.ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.cyletec.core.achitecture.base.DialogDaggerFragment
import com.cyletec.core.common.PriceFormatting
import com.cyletec.model.domain.journey.VibeFare
import com.cyletec.sojotravel.R
import com.cyletec.swisspass.ticketing.SbbDeepLinkHelper
import com.cyletec.swisspass.viewmodel.SwissPassViewModel
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.setThrottleClickListener

class SbbMobileTicketsDialogFragment : DialogDaggerFragment() {

    companion object {
        private const val TAG = "SbbMobileTicketsDialogFragment"
        /**
         * The fare is assigned straight to the instance field and is not put in the arguments
         * bundle.
         */
        private fun newInstance(vibeFare: VibeFare?): SbbMobileTicketsDialogFragment {
            return SbbMobileTicketsDialogFragment().apply {
                setDialogFloatingStyle(true)
                this.vibeFare = vibeFare
            }
        }

        fun show(manager: FragmentManager, vibeFare: VibeFare?) {
            val old = (manager.findFragmentByTag(TAG) as? SbbMobileTicketsDialogFragment)

            // Creates a new dialog only when no fragment has this tag or the existing one is not
            // showing, so repeated taps don't stack copies.
            if (old == null || !old.isShowing) {
                newInstance(vibeFare).showAllowingStateLoss(manager, TAG)
            }
        }
    }

    private var vibeFare: VibeFare? = null
    /**
     * Built on first access with the injected factory and scoped to this fragment. It is internal
     * so the observer can query isSwissPassAvailable.
     */
    internal val swissPassViewModel by lazy {
        ViewModelProviders.of(this, factory).get(SwissPassViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sbb_mobile_tickets_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must exist first, because the observer is bound to viewLifecycleOwner and both
        // calls look up views through requireView().
        setUpSwissPass()
        init()
    }

    private fun init() {
        requireView().findViewById<Button>(R.id.btn_tickets_suggestion).apply {
            // With a fare, the label is filled with the formatted price. The price is divided by
            // 100 first, and a null price stays null.
            vibeFare?.let { vibeFare ->
                text = String.format(
                    getString(R.string.launch_ticketing_buy_ticket_action),
                    PriceFormatting.exactPriceToString(vibeFare.currency, vibeFare.price?.div(100))
                )
                setThrottleClickListener {
                    // The deep link carries the whole fare. The dialog is dismissed after each
                    // action, as in every branch below.
                    SbbDeepLinkHelper.deepLinkToSbbTripOffer(requireContext(), "release", requireContext().packageName, vibeFare)
                    dialog?.dismiss()
                }
            } ?: run {
                text = String.format(getString(R.string.launch_ticketing_buy_ticket_action_no_offer))
                setThrottleClickListener {
                    SbbDeepLinkHelper.deepLinkToSbbMobile(requireContext(), "release")
                    dialog?.dismiss()
                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_tickets).setThrottleClickListener {
            SbbDeepLinkHelper.deepLinkToSbbMobileTicketList(
                requireContext(),
                "release",
                requireContext().packageName,
                "from_modal"
            )
            dialog?.dismiss()
        }
        requireView().findViewById<Button>(R.id.btn_cancel).setThrottleClickListener {
            dialog?.dismiss()
        }
        // Tapping outside the dialog also closes it, the same as the cancel button.
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Ends the loading state by hiding the spinner, showing the icon and switching the background
     * by availability.
     */
    internal fun setSwissPassState(isAvailable: Boolean) {
        requireView().findViewById<ViewGroup>(R.id.cl_swiss_pass).apply {
            // Taps are turned off here in every case. The observer attaches a click listener only
            // after this call, and only when the card is available.
            isClickable = false
        }
        requireView().findViewById<ProgressBar>(R.id.pb_swiss_pass).apply {
            visibility = View.INVISIBLE
        }
        requireView().findViewById<ImageView>(R.id.iv_swiss_pass).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ViewGroup>(R.id.cl_swiss_pass).apply {
            background = if (isAvailable) {
                getDrawableCompat(R.drawable.bg_button_secondary)
            } else {
                getDrawableCompat(R.drawable.bg_swiss_pass_disabled)
            }
        }
    }

    private fun setUpSwissPass() {
        swissPassViewModel.swissPassCardData.observe(viewLifecycleOwner, SwissPassCardObserver(this))
        swissPassViewModel.fetchSwissPassCard()
    }

    /**
     * Loading state. The icon is made INVISIBLE rather than GONE, so the layout keeps its space
     * while the spinner shows, and the enabled background is kept.
     */
    internal fun showSwissPassLoading() {
        requireView().findViewById<ProgressBar>(R.id.pb_swiss_pass).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.iv_swiss_pass).apply {
            visibility = View.INVISIBLE
        }
        requireView().findViewById<ViewGroup>(R.id.cl_swiss_pass).apply {
            background = getDrawableCompat(R.drawable.bg_button_secondary)
        }
    }

}
