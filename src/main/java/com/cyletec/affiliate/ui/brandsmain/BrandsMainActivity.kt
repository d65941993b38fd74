/*
 * Shows affiliate brand communities in a vertical list that cannot scroll itself, filled first
 * from the launching intent's extras and later from the view model's LiveData. The adapter reports
 * clicks back through BrandItemCallBack, and each click opens the brand detail screen with the
 * chosen community passed as a parcelable. Resume and destroy are forwarded to the view model, and
 * the view model is created lazily on first use.
 */
package com.cyletec.affiliate.ui.brandsmain

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.affiliate.R
import com.cyletec.affiliate.ui.adapter.AffiliateNudgeBrandAdapter
import com.cyletec.affiliate.ui.adapter.BrandItemCallBack
import com.cyletec.affiliate.ui.branddetail.BrandDetailActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity
import com.cyletec.core.widget.SojoCustomToolbar

class BrandsMainActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState,
    BrandItemCallBack {

    companion object {
        /**
         * Callers must put a parcelable list under this key, because onCreate reads the
         * communities with getParcelableArrayList.
         */
        const val AFFILIATE_COMMUNITIES_KEY = "affiliate_communities_key"
    }

    val viewModel by lazy {
        ViewModelProviders.of(this, factory)
            .get(BrandsMainViewModel::class.java)
    }

    /**
     * Both scroll directions return false, so the RecyclerView never scrolls its own content.
     */
    private val layoutManagerBrand = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        override fun canScrollVertically() = false
        override fun canScrollHorizontally() = false
    }
    /**
     * The activity passes itself as the callback, so item clicks arrive in onBrandClicked.
     */
    private val affiliateNudgeBrandAdapter = AffiliateNudgeBrandAdapter(this)

    private fun showContent(communities: List<AffiliateNudgeCommunity>) {
        affiliateNudgeBrandAdapter.populateAffiliateBrandItem(communities)
    }

    override fun onBrandClicked(brandData: AffiliateNudgeCommunity) {
        val bundle = Bundle()
        // This key is a literal written here, unlike AFFILIATE_COMMUNITIES_KEY, so it must match
        // the key the detail screen reads.
        bundle.putParcelable("affiliate_community_key", brandData)
        navigator.startActivity(BrandDetailActivity::class.java, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_affiliate_brands_main)

        findViewById<SojoCustomToolbar>(R.id.tb_partner).setTextAllCaps(false)

        val rvBrands = findViewById<RecyclerView>(R.id.rv_brands)
        rvBrands.adapter = affiliateNudgeBrandAdapter
        rvBrands.layoutManager = layoutManagerBrand

        // If the extra is missing, the list stays empty until the view model's LiveData emits.
        val communities: List<AffiliateNudgeCommunity>? = intent.extras?.getParcelableArrayList(AFFILIATE_COMMUNITIES_KEY)
        communities?.let {
            showContent(it)
        }
    }

    override fun onDestroy() {
        // Reading viewModel here builds it through the lazy delegate if nothing has touched it
        // yet. This call runs before super.onDestroy.
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        viewModel.affiliateNudgeCommunities.observe(this, Observer {
            showContent(it)
        })
    }

    override fun onResume() {
        viewModel.onResume()
        super.onResume()
    }
}
