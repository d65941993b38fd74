/*
 * Shows a list of mobility partners and opens a provider detail screen when one is tapped. The
 * view model is told the screen was created, and its partners LiveData then drives the UI through
 * three ApiResult states: loading shows a dialog, success either fills the adapter or shows an
 * empty message, and error shows a toast. The activity registers itself as the adapter's click
 * callback, so taps come back through onItemClicked.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderActivity
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryHeaderView
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.impls.ApiResult

class MobilityPartnersActivity : AuthenticatedDaggerActivity(), MobilityPartnerAdapter.ListCallback, SupportSnackBarNetworkState {

    /**
     * Created on first access with the injected factory; ViewModelProviders keeps the same
     * instance across configuration changes of this activity.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, factory).get(MobilityPartnersViewModel::class.java) }

    private val mobilityPartnerAdapter: MobilityPartnerAdapter by lazy { MobilityPartnerAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobility_partners)
        // The view model is notified before the list is wired up, and its results reach the UI
        // only through the partners observer below.
        viewModel.onCreated()
        findViewById<RecyclerView>(R.id.recycler_view_mobility_partner).adapter = mobilityPartnerAdapter
        findViewById<RecyclerView>(R.id.recycler_view_mobility_partner).layoutManager = LinearLayoutManager(this)
        mobilityPartnerAdapter.callback = this
    }

    override fun onItemClicked(provider: UpstreamProviderInfo) {
        // Opens the detail screen for the tapped provider through the shared navigator.
        ProviderActivity.show(navigator, provider)
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        viewModel.partners.observe(this){ result ->
            when(result) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }

                is ApiResult.Success -> {
                    dialogManager.hideLoading()

                    // Shadows the ApiResult with its list of providers.
                    val result = result.data

                    // An empty list hides the eScooter header and its divider and shows the empty
                    // text, and the adapter is not updated in this branch.
                    if (result.isEmpty()) {
                        findViewById<TextView>(R.id.text_empty_list).visibility = View.VISIBLE
                        findViewById<NavigationEntryHeaderView>(R.id.nav_eScooter_header).visibility = View.GONE
                        findViewById<View>(R.id.view_eScooter_header_divider).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.text_empty_list).visibility = View.GONE
                        findViewById<NavigationEntryHeaderView>(R.id.nav_eScooter_header).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_eScooter_header_divider).visibility = View.VISIBLE
                        mobilityPartnerAdapter.setProviders(result)
                    }
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // The toast shows the exception's localized message, and orEmpty replaces a
                    // null message.
                    dialogManager.showToast(result.exception.localizedMessage.orEmpty())
                }
            }
        }
    }
}
