/*
 * Lists reservations and lets the user reload them by swiping or by tapping a retry layout. Each
 * reload calls fetchReservations on the view model, whose createdReservations LiveData drives the
 * screen. Loading starts the refresh spinner and hides the empty and retry views, success shows
 * either the list or an empty text, and error shows only the retry layout. The adapter receives
 * orders only on a non-empty success.
 */
package com.cyletec.sojotravel.feature.account.reservations

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.sojotravel.R
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.impls.ApiResult

class ReservationsActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {

    private val reservationsViewModel by lazy { ViewModelProviders.of(this, factory).get(ReservationsViewModel::class.java) }
    /**
     * Unlike the view model, the adapter is created eagerly with the activity and is attached in
     * initView.
     */
    private val reservationAdapter = ReservationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservations)
        initView()
        // The first load starts here, and later loads come from the swipe and retry handlers.
        reservationsViewModel.fetchReservations()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_reservations).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_reservations).adapter = reservationAdapter

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_reservations).setOnRefreshListener {
            reservationsViewModel.fetchReservations()
        }

        findViewById<LinearLayout>(R.id.layout_try_again).setThrottleClickListener {
            reservationsViewModel.fetchReservations()
        }
    }

    private fun onReservationSuccess(orders: List<UpstreamOrder>?) {
        // The spinner is stopped for both empty and non-empty results, and a null list is handled
        // like an empty one.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_reservations)!!.isRefreshing = false
        if (orders.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_reservations).visibility = View.GONE
            findViewById<TextView>(R.id.text_empty_reservation).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rv_reservations).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_empty_reservation).visibility = View.GONE

            // orders is smart-cast to non-null here because isNullOrEmpty returned false.
            reservationAdapter.setReservation(orders)
        }
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        reservationsViewModel.createdReservations.observe(this) {
            when (it) {
                is ApiResult.Loading -> {
                    findViewById<TextView>(R.id.text_empty_reservation).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_try_again).visibility = View.GONE
                    // The check avoids setting the spinner again when a swipe has already started
                    // it.
                    if (!findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_reservations)!!.isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_reservations)!!.isRefreshing = true
                    }
                }
                is ApiResult.Success -> onReservationSuccess(it.data)
                is ApiResult.Error -> {
                    // On error the list and the empty text are hidden so that only the retry
                    // layout remains. The success branch does not touch the retry layout, so it
                    // relies on a preceding Loading to hide it again.
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_reservations)!!.isRefreshing = false
                    findViewById<RecyclerView>(R.id.rv_reservations).visibility = View.GONE
                    findViewById<TextView>(R.id.text_empty_reservation).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_try_again).visibility = View.VISIBLE
                }
            }
        }
    }
}
