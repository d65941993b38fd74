/*
 * Builds a three-page horizontal carousel once, in onCreate. The RecyclerView gets the adapter and
 * a horizontal LinearLayoutManager, the pager indicator is attached to it, and the close icon
 * finishes the activity. The pages are fixed CarouselItem values made from drawable and string
 * resources; nothing is loaded from elsewhere and no state is saved.
 */
package com.cyletec.booking.feature.booking.reservation.tutorial

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.reservation.CarouselAdapter
import com.cyletec.booking.feature.booking.reservation.CarouselItem
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * How a reservation works, opened from the reservation detail: the pages the reservation
 * confirmation shows (unlocking, fees, cancellations), swiped sideways, with a close button.
 */
class ReservationTutorialActivity : AuthenticatedDaggerActivity() {
    /**
     * Created with the activity; its items are set only after the RecyclerView has been wired to
     * it.
     */
    private val carouselAdapter = CarouselAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below; otherwise they find no views
        // and the calls made on them fail.
        setContentView(R.layout.activity_reservation_tutorial)

        val pages = findViewById<RecyclerView>(R.id.rv_reservation_tutorial)
        pages.adapter = carouselAdapter
        pages.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<ScrollingPagerIndicator>(R.id.indicator_reservation_tutorial).attachToRecyclerView(pages)
        findViewById<View>(R.id.iv_close_reservation_tutorial).setOnClickListener { finish() }

        // The fourth CarouselItem argument is null for the first page and a string for the other
        // two; how it is shown is decided in CarouselAdapter.
        carouselAdapter.setCarouselItems(
            arrayListOf(
                CarouselItem(
                    R.drawable.icon_mobility_tutorial_unlock,
                    getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title1),
                    getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message1),
                    null
                ),
                CarouselItem(
                    R.drawable.icon_mobility_tutorial_fees,
                    getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title2),
                    getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message2),
                    getString(R.string.bookig_flow_more_informations)
                ),
                CarouselItem(
                    R.drawable.icon_mobility_tutorial_cancellations,
                    getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_title3),
                    getString(R.string.bookig_flow_mobility_reservation_confirmed_carousel_message3),
                    getString(R.string.bookig_flow_cancellation_fees_explained)
                )
            )
        )
    }
}
