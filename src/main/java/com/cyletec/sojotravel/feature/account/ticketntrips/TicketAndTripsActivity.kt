/*
 * Shows the user's orders in a list, loading the first page on creation and further pages as the
 * user scrolls. Because the list sits inside a nested scroll view, scroll deltas are forwarded by
 * hand to a load-more listener, which asks the view model for the next page. Two observers turn
 * the results into UI: a spinner and a full list for the first page, and a loading row with
 * appended items for later pages. Tapping an order tracks a screen and opens its receipt.
 */
package com.cyletec.sojotravel.feature.account.ticketntrips

import android.os.Bundle

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyletec.analytics.Analytics
import com.cyletec.booking.feature.booking.receipt.ReceiptActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.swisspass.ticketing.SbbDeepLinkHelper
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.recyclerview.LoadMoreScrollListener

import kotlinx.android.synthetic.main.activity_ticket_n_trips.*

class TicketAndTripsActivity : AuthenticatedDaggerActivity(), PaymentAdapter.ListCallback {

    private val paymentAdapter = PaymentAdapter()
    // Resolved lazily on first use through the factory supplied by the base activity.
    private val paymentViewModel: PaymentsViewModel by lazy {
        ViewModelProviders.of(this, factory).get(PaymentsViewModel::class.java)
    }
    private val scrollListener = object :
        LoadMoreScrollListener(paymentAdapter, 0) {

        override fun onLoadMore(page: Int, totalItems: Int, view: RecyclerView?) {
            // The page number comes from the listener's own count and is passed straight through,
            // so it must match the view model's zero-based numbering.
            paymentViewModel.getOrders(page)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.cyletec.sojotravel.R.layout.activity_ticket_n_trips)
        rv_payments.setHasFixedSize(true)
        rv_payments.layoutManager = LinearLayoutManager(this)
        rv_payments.adapter = paymentAdapter
        paymentAdapter.callback = this

        // The list sits inside a scroll view, so its scroll events are forwarded to the load-more listener
        ns_all.setOnScrollChangeListener { _: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            scrollListener.onScrolled(
                rv_payments,
                scrollX - oldScrollX,
                scrollY - oldScrollY
            )
        }

        // These sections start visible; showFirstPage hides all three when the first page comes
        // back empty.
        fl_payments.isVisible = true
        divider_past_trips.isVisible = true
        cl_header_past_trips.isVisible = true

        getFirstPageOrders()

        // navigation tickets
        nav_item_tickets.setOnNavigationItemClickListener {
            SbbDeepLinkHelper.deepLinkToSbbMobileTicketList(
                this,
                "release",
                "ch.sbb.ssm.mobilitaetsapp",
                "from_menu"
            )
        }
    }

    private fun getFirstPageOrders() {
        // Resetting the listener first keeps its page count in step with a fresh first-page load.
        scrollListener.resetState()
        paymentViewModel.getOrders(PaymentsViewModel.FIRST_PAGE_NUMBER)
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        // Loading hides the list and shows the spinner. An error hides the spinner and leaves the
        // list invisible, so it keeps its space.
        paymentViewModel.firstOrders.observe(this, {
            if (it is ApiResult.Loading) {
                showLoadingFirstPage()
            } else if (it is ApiResult.Success) {
                showFirstPage(it.data)
            } else if (it is ApiResult.Error) {
                showEmptyErrorFirstPage()
            }
        })

        // A failed later page keeps the items already shown and only reports a toast.
        paymentViewModel.moreOrders.observe(this, {
            if (it is ApiResult.Loading) {
                paymentAdapter.showLoadMore()
            } else if (it is ApiResult.Success) {
                paymentAdapter.hideLoadMore()
                paymentAdapter.showMoreItems(it.data)
            } else if (it is ApiResult.Error) {
                paymentAdapter.hideLoadMore()
                dialogManager.showToast("Can't fetch new payments")
            }
        })
    }

    private fun showFirstPage(paymentList: List<UpstreamOrder>) {
        pb_loading_trips.isVisible = false
        if (paymentList.isEmpty()) {
            fl_payments.isVisible = false
            divider_past_trips.isVisible = false
            cl_header_past_trips.isVisible = false
        } else {
            paymentAdapter.showFirstResultItems(paymentList)
            // Setting isInvisible to false makes the list visible again, whether a load had made
            // it gone or an error had made it invisible.
            rv_payments.isInvisible = false
            fl_payments.isVisible = true
        }
    }

    private fun showLoadingFirstPage() {
        rv_payments.isVisible = false
        pb_loading_trips.isVisible = true
    }

    private fun showEmptyErrorFirstPage() {
        rv_payments.isInvisible = true
        pb_loading_trips.isVisible = false
    }
    override fun onPaymentItemClicked(order: UpstreamOrder) {
        Analytics.trackScreen("payments_detail")
        ReceiptActivity.showReceipt(navigator, order)
    }
}
