/*
 * Shows a private-leg card page in the card pager. The page's CardDataModel comes from its
 * fragment arguments on attach, and onUpdateNewCardModel can replace it later. cardDataItem and
 * legToUse read that model each time they are accessed, so they always reflect the latest one.
 * Once the view exists, the header's back button and title margin are tied to the bottom sheet's
 * expansion. A DrivingProviderView is built once for the chosen leg and added to the provider
 * container.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.analytics.Analytics
import com.cyletec.assistance.models.CardDataItem
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.common.extensions.sdk.exactPriceNumber
import com.cyletec.core.common.extensions.sdk.providerName
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardPageAdapter
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardDataModel
import com.cyletec.sojotravel.feature.widget.impls.DrivingProviderView
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior

class PrivateLegCardFragment : BottomBaseFragment(), CardPageAdapter.CardPagerFragment {
    private lateinit var model: CardDataModel
    /**
     * Built on first use and then reused for every switch to the expanded state, so no new
     * drawable is created on each toggle.
     */
    private val expandedHeaderBackground: ColorDrawable by lazy {
        ColorDrawable(getColorResource(R.color.colorWildSand))
    }

    private val defaultHeaderBackground: Drawable by lazy {
        getDrawableCompat(R.drawable.bg_drawer_here_now_header)
    }

    companion object {
        private const val KEY_DATA = "DATA"
        /**
         * The model goes into the arguments Bundle so the fragment can read it again after the
         * system recreates it; onAttach restores it from there.
         */
        fun newInstance(data: CardDataModel) = PrivateLegCardFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_DATA, data)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The non-null cast throws if the fragment was created without a CardDataModel under
        // KEY_DATA, so instances must come from newInstance.
        model = arguments?.get(KEY_DATA) as CardDataModel
    }

    override fun onCardPresent() = Unit

    override fun onCardHidden() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        bindProviders()
    }

    private fun bindProviders() {
        // If neither a next nor a current leg exists, no provider view is added and the container
        // stays empty.
        val currentLeg = legToUse ?: return
        val drivingProviderView = DrivingProviderView(requireContext())
        // Each tap logs the provider name, or an empty string when there is none, together with
        // the exact price of the leg this view was bound to.
        drivingProviderView.bind(leg = currentLeg, onClicked = {
            Analytics.withTracker(Analytics.ETracker.VIBE)
                .trackEvent(
                    "tapped_taxi_booking_assistance", values = mapOf(
                        "taxi_provider" to (currentLeg.providerName ?: ""),
                        "taxi_price" to currentLeg.exactPriceNumber
                    )
                )
        })
        // The view is appended to the container, so each call adds another provider row.
        requireView().findViewById<LinearLayout>(R.id.ll_provider_container)
            .addView(drivingProviderView)
    }

    /**
     * The next leg wins over the current one: if both are set, the providers shown are those of
     * the next leg.
     */
    private val legToUse: VibeLeg?
        get() = cardDataItem.nextLeg ?: cardDataItem.currentLeg

    override fun onUpdateNewCardModel(cardDataModel: CardDataModel) {
        model = cardDataModel
    }

    private fun initHeader() {
        requireView().findViewById<ImageView>(R.id.iv_private_leg_card_back).setOnClickListener {
            activity?.onBackPressed()
        }
        setUpHeaderBackButton()
    }

    private fun setUpHeaderBackButton() {
        addShownViewsWhenExpanded(
            requireView().findViewById<ImageView>(R.id.iv_private_leg_card_back)
        )
        // While the sheet expands, the title's start margin moves from the smaller value to the
        // larger one, which leaves room for the back arrow shown beside it.
        val marginStart = dpToPx(R.dimen.dp_20).toInt()
        val maxMarginStart = dpToPx(R.dimen.dp_60).toInt()
        addMarginChangedViewWhenExpanded(
            requireView().findViewById<TextView>(R.id.tv_private_leg_card_title),
            marginStart,
            maxMarginStart
        )
    }

    override fun onShowExpandedHeaderBackground(isExpanded: Boolean) {
        if (isExpanded) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_title_bar)
                .setBackground(expandedHeaderBackground)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_title_bar)
                .setBackground(defaultHeaderBackground)
        }
    }

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        // An offset of zero lets the expanded sheet reach the top of its parent, and the peek
        // height sets how much of it stays visible when collapsed.
        behavior?.expandedOffset = 0
        behavior?.peekHeight = dpToPx(R.dimen.drawer_common_peek_height).toInt()
    }

    override val cardDataItem: CardDataItem
        get() = model.data

    override fun isViewReady(): Boolean = isViewInLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return LayoutInflater.from(requireContext()).inflate(
            R.layout.fragment_private_leg_card,
            container,
            false
        )
    }
}
