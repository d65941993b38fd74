/*
 * Shows a full-style dialog that confirms a reservation, with a title, the reserved time span, a
 * vehicle line and a horizontally paged three-item carousel with a page indicator. show() packs
 * the two Dates into the arguments and adds the fragment under TAG. onCreate then sets the style
 * and fills the adapter, onCreateView inflates the layout, and onViewCreated wires the carousel,
 * fills the top part and lets the close button dismiss. The time getters read the arguments on
 * every access, so they work only after show() has set them.
 */
package com.cyletec.booking.feature.booking.reservation.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.reservation.CarouselAdapter
import com.cyletec.booking.feature.booking.reservation.CarouselItem
import com.cyletec.booking.feature.booking.reservation.MobilityFormatter
import com.cyletec.core.widget.RecyclerPagerView
import com.cyletec.utils.extensions.common.setThrottleClickListener
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import java.util.Date

/**
 * Create it through show(), which puts startTime and endTime in its arguments.
 */
class ReservationConfirmDialog : DialogFragment() {
    /**
     * Created with the fragment and filled in onCreate, so it already holds its items when
     * onViewCreated attaches it to the pager.
     */
    private val carouselAdapter: CarouselAdapter = CarouselAdapter()

    // Read from the arguments, so each dialog keeps its own times, also when it is recreated.
    private val startTime get() = requireArguments().getSerializable(KEY_START_TIME) as Date
    /**
     * Both getters throw if there are no arguments (requireArguments) or if the key holds no Date,
     * since the cast fails on null, so create the dialog only through show().
     */
    private val endTime get() = requireArguments().getSerializable(KEY_END_TIME) as Date

    /**
     * Needs the inflated view, so it runs only from onViewCreated; the return-vehicle text is made
     * INVISIBLE, which hides it but keeps its space in the layout.
     */
    private fun displayTopPart() {
        displayReservationTime()
        requireView().findViewById<TextView>(R.id.tv_reservation_dialog_title).text =
            getString(R.string.bookig_flow_reservation_confirmed)
        requireView().findViewById<TextView>(R.id.tv_vehicle_id).text =
            getString(R.string.bookig_flow_vehicle_id) + " " + "1234567890"
        requireView().findViewById<TextView>(R.id.tv_return_vehicle).visibility = View.INVISIBLE
    }

    private fun displayReservationTime() {
        // Start and end on different days are put on separate lines
        val lineBreak = if (MobilityFormatter.isSameDate(startTime, endTime)) "" else "\n"
        // formatDateTime yields a pair whose first and second fill the outer slots of the string
        // resource, with lineBreak between them.
        MobilityFormatter.formatDateTime(startTime, endTime).apply {
            requireView().findViewById<TextView>(R.id.tv_date_time).text =
                getString(
                    R.string.mobility_car_reservation_to_duration,
                    this.first,
                    lineBreak,
                    this.second
                )
        }
    }

    /**
     * Builds the three pages in a fixed order; the first passes null as its last argument and the
     * other two pass a string, and getString needs the fragment attached, which holds in onCreate.
     */
    private fun initCarousel() {
        val list = ArrayList<CarouselItem>()

        val item1 = CarouselItem(
            R.drawable.icon_mobility_tutorial_unlock,
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title1),
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message1),
            null
        )

        val item2 = CarouselItem(
            R.drawable.icon_mobility_tutorial_fees,
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title2),
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message2),
            getString(R.string.bookig_flow_more_informations)
        )

        val item3 = CarouselItem(
            R.drawable.icon_mobility_tutorial_cancellations,
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title3),
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message3),
            getString(R.string.bookig_flow_cancellation_fees_explained)
        )

        list.add(item1)
        list.add(item2)
        list.add(item3)

        carouselAdapter.setCarouselItems(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must come before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.ReservationConfirmDialog)

        initCarousel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_reservation_confirm, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).apply {
            // Clips the content to the root's outline, so children are cut to its background
            // shape.
            clipToOutline = true
        }

        requireView().findViewById<RecyclerPagerView>(R.id.rv_carousel).apply {
            adapter = carouselAdapter
        }
        requireView().findViewById<RecyclerPagerView>(R.id.rv_carousel).apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        // Bound only after the pager has both its adapter and its layout manager.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.indicator_carousel)
            .attachToRecyclerView(requireView().findViewById(R.id.rv_carousel))

        displayTopPart()

        requireView().findViewById<Button>(R.id.btn_close)
            .setThrottleClickListener { dismiss() }
    }

    companion object {
        private const val TAG = "ReservationConfirmDialog"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_END_TIME = "endTime"

        /**
         * Example: for a start and end on the same day the time fits on one line; for different
         * days the end part moves to a second line.
         */
        fun show(fragmentManager: FragmentManager, startTime: Date, endTime: Date) {
            val dialog = ReservationConfirmDialog()
            dialog.arguments = Bundle().apply {
                putSerializable(KEY_START_TIME, startTime)
                putSerializable(KEY_END_TIME, endTime)
            }
            dialog.show(
                fragmentManager,
                TAG
            )
        }
    }
}
