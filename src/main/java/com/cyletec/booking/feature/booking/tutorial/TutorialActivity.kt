/*
 * Shows a horizontally paged list of tutorial items passed in through the launching intent, with a
 * page indicator bound to the same RecyclerView. A boolean extra picks the toolbar mode: a close
 * icon that just goes back, or a continue menu item that asks BookingViewModel to start a rental.
 * The activity observes the startRiding result, finishing on success and handing errors to
 * StartRentalError, which can open the payment menu. The payment menu's result then feeds the
 * chosen payment option back into the same view model. The companion show builds both extras from
 * provider tutorial data and starts the activity through Navigator.
 */
package com.cyletec.booking.feature.booking.tutorial

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.riding.StartRentalError
import com.cyletec.booking.feature.payment.PaymentMenuActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.extensions.common.getDrawableByName
import com.cyletec.utils.extensions.common.string
import com.cyletec.utils.impls.ApiResult
import kotlinx.android.synthetic.main.activity_tutorial.*

class TutorialActivity :
    AuthenticatedDaggerActivity(),
    SupportSnackBarNetworkState {
    private val tutorialList: ArrayList<TutorialItem> = ArrayList()

    private val tutorialAdapter = TutorialAdapter()

    // Lazy, so factory is read only when the view model is first used, not at construction.
    private val bookingViewModel: BookingViewModel by lazy { ViewModelProvider(this, factory).get(BookingViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        setupMenuButton()
        recycler_view_tutorial.adapter = tutorialAdapter
        recycler_view_tutorial.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The indicator is attached after the adapter and layout manager are set on the
        // RecyclerView.
        indicator_tutorial.attachToRecyclerView(recycler_view_tutorial)

        initTutorial()
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        // Loading shows the dialog, and Success hides it and closes the tutorial. Error hides it
        // and delegates to StartRentalError.
        bookingViewModel.startRiding.observe(this@TutorialActivity, Observer {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    finish()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // The positive action opens the payment menu with REQUEST_CODE_PAYMENT, the
                    // code onActivityResult checks for. The negative action just closes the
                    // tutorial.
                    StartRentalError.handleError(
                        error = it.exception,
                        context = this@TutorialActivity,
                        onPositiveAction = { startActivityForResult(Intent(this@TutorialActivity, PaymentMenuActivity::class.java), PaymentMenuActivity.REQUEST_CODE_PAYMENT) },
                        onNegativeAction = { finish() }
                    )
                }
            }
        })
    }

    private fun initTutorial() {
        // If the extra is missing, the adapter keeps whatever items it already had.
        intent.getParcelableArrayListExtra<TutorialItem>(EXTRA_TUTORIAL_ITEMS)?.let { items -> tutorialAdapter.setTutorialItems(items) }
    }

    // The default is true, so a launch without this extra gets close-button mode, with menu items
    // hidden and no way to start a rental from here.
    private fun setupMenuButton() = if (intent.getBooleanExtra(KEY_IS_FROM_RIDING_ACTIVITY, true)) {
        toolbar_tutorial.hideMenuItems()
        toolbar_tutorial.setNavIconClickListener {
            onBackPressed()
            Analytics.trackScreen("booking_tutorial_x")
        }
    } else {
        toolbar_tutorial.disableNavIcon()

        toolbar_tutorial.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_tutorial_continue -> {
                    bookingViewModel.startRental()
                    Analytics.trackScreen("booking_tutorial_continue")
                }
            }
            // The listener returns false for every item, including continue, so the click is not
            // reported as consumed.
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Only an OK result from the payment request is handled. If there is no
            // "KEY_DEF_OPTION" parcelable, nothing is updated.
            requestCode == PaymentMenuActivity.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK -> {
                data?.extras?.getParcelable<UpstreamPaymentOption>("KEY_DEF_OPTION")?.let { upstreamPaymentOption ->
                    bookingViewModel.updatePaymentOption(upstreamPaymentOption)
                }
            }
        }
    }

    companion object {
        const val EXTRA_TUTORIAL_ITEMS = "extra_tutorial"
        /**
         * Despite its name, this key carries the showCloseButton argument of show.
         */
        const val KEY_IS_FROM_RIDING_ACTIVITY = "is_show_close_button"

        @JvmStatic
        fun show(
            navigator: Navigator,
            tutorialItems: List<UpstreamProviderInfo.Ui.Tutorial>,
            showCloseButton: Boolean = true,
            isFinishOriginActivity: Boolean = false
        ) = with(Bundle()) {
            putParcelableArrayList(
                EXTRA_TUTORIAL_ITEMS, ArrayList(
                tutorialItems.map {
                    // Dots in the title and text keys become underscores before the string lookup,
                    // so "a.b" is looked up as "a_b". A null lookup becomes an empty string.
                    TutorialItem(
                        title = it.title.replace(".", "_").string ?: "",
                        description = it.text.replace(".", "_").string ?: "",
                        imgResource = it.image.getDrawableByName()
                    )
                }
            )
            )
            putBoolean(KEY_IS_FROM_RIDING_ACTIVITY, showCloseButton)
            navigator.startActivity(TutorialActivity::class.java, this, finishAfter = isFinishOriginActivity)
        }
    }
}
