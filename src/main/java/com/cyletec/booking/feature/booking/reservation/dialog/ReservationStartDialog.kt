/*
 * Shows a dialog saying that a reservation has started, and it reuses the confirm dialog's layout
 * and style. Its header shows only a title and a line asking the user to return the vehicle to a
 * station by a time, above a three-page carousel. show() stores the station name and end time as
 * plain strings in the arguments. onCreate fills the adapter, and onViewCreated wires the carousel
 * and close button, then fills the header.
 */
package com.cyletec.booking.feature.booking.reservation.dialog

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
import com.cyletec.core.widget.RecyclerPagerView
import com.cyletec.utils.extensions.common.setThrottleClickListener
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import java.util.ArrayList

/**
 * Created through show(), which puts stationName and endTime in its arguments.
 */
class ReservationStartDialog : DialogFragment() {
    private val carouselAdapter: CarouselAdapter = CarouselAdapter()

    // Read from the arguments, so each dialog keeps its own values, also when it is recreated.
    private val stationName get() = requireArguments().getString(KEY_STATION_NAME)
    /**
     * getString returns null for a missing key, and the formatted text then shows the word null in
     * place of that value.
     */
    private val endTime get() = requireArguments().getString(KEY_END_TIME)

    /**
     * The time and vehicle lines are hidden with INVISIBLE, keeping their space, and the return
     * line is filled with the name and time passed to show().
     */
    private fun displayTopPart() {
        requireView().findViewById<TextView>(R.id.tv_reservation_dialog_title).text =
            getString(R.string.booking_flow_reservation_started)
        requireView().findViewById<TextView>(R.id.tv_date_time).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_vehicle_id).visibility = View.INVISIBLE
        // The string resource takes stationName, then endTime, as its two format arguments, and
        // endTime arrives already formatted by the caller.
        requireView().findViewById<TextView>(R.id.tv_return_vehicle)
            .text = getString(
            R.string.bookig_flow_please_return_the_vehicle_station_time,
            stationName,
            endTime
        )
    }

    /**
     * The first two pages match the confirm dialog; only the third differs, with a
     * reservation-started icon and text and null as its last argument.
     */
    private fun initCarousel() {
        val list = ArrayList<CarouselItem>()

        val firstPlaceConfirmed = CarouselItem(
            R.drawable.icon_mobility_tutorial_unlock,
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title1),
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message1),
            null
        )

        val fees = CarouselItem(
            R.drawable.icon_mobility_tutorial_fees,
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title2),
            getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message2),
            getString(R.string.bookig_flow_more_informations)
        )

        val reservationStarted = CarouselItem(
            R.drawable.icon_mobility_tutorial_reservation,
            getString(R.string.bookig_flow_mobility_reservation_started_carousel_title3),
            getString(R.string.bookig_flow_mobility_reservation_started_carousel_message3),
            null
        )

        list.add(firstPlaceConfirmed)
        list.add(fees)
        list.add(reservationStarted)

        carouselAdapter.setCarouselItems(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares the confirm dialog's theme, and is set in onCreate, before the dialog window is
        // created.
        setStyle(STYLE_NORMAL, R.style.ReservationConfirmDialog)

        initCarousel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the same layout as the confirm dialog, so both rely on the same view ids.
        return inflater.inflate(R.layout.dialog_reservation_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).apply {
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
        // Bound after the pager has its adapter and layout manager.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.indicator_carousel)
            .attachToRecyclerView(requireView().findViewById(R.id.rv_carousel))

        requireView().findViewById<Button>(R.id.btn_close)
            .setThrottleClickListener { dismiss() }

        // Runs last, once every view in the layout exists.
        displayTopPart()
    }

    companion object {
        private const val TAG = "ReservationStartDialog"
        private const val KEY_STATION_NAME = "stationName"
        private const val KEY_END_TIME = "endTime"

        /**
         * Example: show(fm, stationName, endTime) stores both strings under their keys, and the
         * return line later shows them exactly as given.
         */
        fun show(fragmentManager: FragmentManager, stationName: String, endTime: String) {
            val dialog = ReservationStartDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_STATION_NAME, stationName)
                putString(KEY_END_TIME, endTime)
            }
            dialog.show(
                fragmentManager,
                TAG
            )
        }
    }
}
