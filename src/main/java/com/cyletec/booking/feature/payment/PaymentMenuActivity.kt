/*
 * Screen that lists the user's saved payment options and lets them pick a default or add a new
 * card. On creation it takes the options passed in the intent, or asks the view model to fetch
 * them if none were passed. It then renders each ApiResult the view model's paymentMethods
 * LiveData emits. New cards come back from PaymentProvider and go to the view model. Row clicks
 * set the default through the view model. Pressing back returns the default option and the full
 * list to the caller as the activity result.
 */
package com.cyletec.booking.feature.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyletec.analytics.Analytics
import com.cyletec.booking.R
import com.cyletec.booking.feature.payment.provider.PaymentProvider
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.utils.impls.ApiResult
import kotlinx.android.synthetic.main.activity_payment_menu.*

class PaymentMenuActivity : AuthenticatedDaggerActivity(), PaymentMenuAdapter.PaymentItemListener,
    SupportSnackBarNetworkState, ConsumedNetworkStateChanged {

    // Created lazily, so the factory is only read on first use, after the activity is set up.
    val paymentMenuViewModel: PaymentMenuViewModel by lazy {
        ViewModelProviders.of(this, factory).get(PaymentMenuViewModel::class.java)
    }
    private val paymentMenuAdapter: PaymentMenuAdapter = PaymentMenuAdapter()
    // Lazy, so the provider is built only when a card is first added.
    val paymentProvider: PaymentProvider by lazy {
        PaymentProvider(this)
    }

    private fun hideLoadingPaymentMethod() {
        pb_loading_payment_method.visibility = (View.INVISIBLE)
        rv_payment_methods.visibility = (View.VISIBLE)
    }

    private fun initViews() {
        rv_payment_methods.layoutManager = LinearLayoutManager(this)
        rv_payment_methods.adapter = paymentMenuAdapter
        rv_payment_methods.setHasFixedSize(true)
        // The provider reports the new card through the callback. The view model then creates it
        // on the server, and the list updates through the observer.
        btn_add_payment_method.setOnClickListener {
            paymentProvider.addPaymentMethod(object : PaymentProvider.PaymentCallBack {
                override fun onPaymentReceived(payment: UpstreamPaymentOption) {
                    paymentMenuViewModel.createNewPaymentMethod(payment)
                }

                override fun onError(throwable: Throwable) {
                    dialogManager.messageDialog(
                        message = getString(R.string.payment_error_add_card_failed)
                    )
                }
            })
            Analytics.trackScreen("payments_datatrans")
        }
        paymentMenuAdapter.paymentItemListener = this
    }

    private fun showEmptyMethods() {
        rv_payment_methods.visibility = View.INVISIBLE
        pb_loading_payment_method.visibility = View.INVISIBLE
        tv_payment_disclaimer.visibility = View.VISIBLE
    }

    private fun showErrorLoadingPaymentMethod(e: Throwable) {
        pb_loading_payment_method.visibility = View.INVISIBLE
        dialogManager.showToast(e.localizedMessage)
    }

    private fun showLoadingPaymentMethod() {
        pb_loading_payment_method.visibility = (View.VISIBLE)
        rv_payment_methods.visibility = (View.INVISIBLE)
        tv_payment_disclaimer.visibility = View.INVISIBLE
    }

    private fun showPaymentMethods(it: List<UpstreamPaymentOption>) {
        paymentMenuAdapter.paymentMethods = it
        pb_loading_payment_method.visibility = View.INVISIBLE
        rv_payment_methods.visibility = View.VISIBLE
        tv_payment_disclaimer.visibility = View.VISIBLE
    }

    // Always returns RESULT_OK, even if nothing changed. KEY_DEF_OPTION is only present when a
    // default exists. The list is copied into an ArrayList because putParcelableArrayListExtra
    // requires that type.
    override fun onBackPressed() {
        val intent = Intent()
        paymentMenuViewModel.defaultPaymentMethod?.let {
            intent.putExtra(KEY_DEF_OPTION, it)
        }
        paymentMenuViewModel.allPaymentMethods.let {
            intent.putParcelableArrayListExtra(KEY_ALL_PAYMENTS, ArrayList(it))
        }
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_menu)
        // initViews must run before any result is rendered, because the observer writes into the
        // adapter and views it sets up.
        initViews()
        // If the caller passed no list, the elvis branch fetches from the server and returns from
        // onCreate, so setPaymentMethods runs only with a passed-in list.
        val allPaymentOptions: ArrayList<UpstreamPaymentOption> =
            intent.extras?.getParcelableArrayList(KEY_ALL_PAYMENTS)
                ?: return paymentMenuViewModel.fetchPaymentMethods()
        paymentMenuViewModel.setPaymentMethods(allPaymentOptions)
    }

    override fun onDestroy() {
        super.onDestroy()
        paymentMenuViewModel.onDestroy()
    }

    // Refetches on reconnect, so a load that failed while offline is retried.
    override fun onNetworkStateChanged(isConnected: Boolean) {
        if (isConnected) {
            paymentMenuViewModel.fetchPaymentMethods()
        }
    }

    // Loading hides the list and the disclaimer. An error hides the spinner and shows the list
    // that is already in the adapter, then opens the error dialog. An empty success shows only the
    // disclaimer. A non-empty success shows both the list and the disclaimer.
    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        paymentMenuViewModel.paymentMethods.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> showLoadingPaymentMethod()
                is ApiResult.Error -> {
                    hideLoadingPaymentMethod()
                    PaymentError.handleError(it.exception, this)
                }
                is ApiResult.Success -> if (it.data.isEmpty()) showEmptyMethods() else showPaymentMethods(
                    it.data
                )
            }
        })
    }

    // The click only goes to the view model. The radio icons change when the view model's state
    // reaches the adapter.
    override fun onPaymentItemClick(payment: UpstreamPaymentOption) {
        paymentMenuViewModel.setDefaultPaymentMethod(payment)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen("payments_settings")
    }

    override fun onStart() {
        super.onStart()
        // Moves focus to the root layout when the screen becomes visible.
        layout_root.requestFocus()
    }

    companion object {
        /**
         * The request code callers use to start this screen for a result. The two keys name the
         * extras it reads and returns.
         */
        const val REQUEST_CODE_PAYMENT = 12345
        const val KEY_ALL_PAYMENTS = "KEY_ALL_PAYMENTS"
        const val KEY_DEF_OPTION = "KEY_DEF_OPTION"
    }
}
