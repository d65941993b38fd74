/*
 * Shows the last card of the assistance pager inside a bottom sheet: a planned arrival sentence, a
 * back arrow and a button that stops the assistance. The card item is read from the fragment
 * arguments on attach and can later be replaced through onUpdateNewCardModel, which redraws the
 * text only once the view is in layout. onViewCreated registers which header views appear, hide or
 * shift margins when the sheet is fully expanded, then wires the click handlers and fills in the
 * text. Stopping goes through a confirmation dialog and the view model, whose result shows or
 * hides a loading dialog.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.last

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.cyletec.assistance.models.CardDataItem
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.common.extensions.stopAssistanceDialog
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardPageAdapter
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardDataModel
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.extensions.common.simpleTimeWithTimeZone
import com.cyletec.utils.impls.ApiResult
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LastCardFragment : BottomBaseFragment(), CardPageAdapter.CardPagerFragment {

    /**
     * Set in onAttach before any view exists and may be overwritten by onUpdateNewCardModel, so
     * updateUIFollowNewModel always reads the latest item.
     */
    override lateinit var cardDataItem: CardDataItem

    /**
     * Lazy, so the factory from the base class is only read on first use rather than when the
     * fragment is constructed.
     */
    val viewModel: LastCardViewModel by lazy {
        ViewModelProvider(this, factory)[LastCardViewModel::class.java]
    }

    /**
     * Both header backgrounds are lazy because they need a context, which is only available after
     * attach.
     */
    private val expandedHeaderBackground by lazy {
        ColorDrawable(getColorResource(R.color.colorWildSand))
    }

    private val defaultHeaderBackground by lazy {
        getDrawableCompat(R.drawable.bg_drawer_here_now_header)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the arguments are missing or lack this key, so the fragment must be
        // created through newInstance.
        cardDataItem = arguments?.get(KEY_CARD_ITEM) as CardDataItem
    }

    override fun isViewReady() = isViewInLayout

    override fun onCardPresent() {}

    override fun onCardHidden() {}

    /**
     * Uses requireView, so this must only be called while the fragment has a view; otherwise it
     * throws IllegalStateException.
     */
    override fun onShowExpandedHeaderBackground(showExpandedBackground: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_title_bar).run {
            background = when (showExpandedBackground) {
                true -> expandedHeaderBackground
                else -> defaultHeaderBackground
            }
        }
    }

    override fun onUpdateNewCardModel(cardDataModel: CardDataModel) {
        cardDataItem = cardDataModel.data

        // Before the view is laid out only the stored item changes; onViewCreated draws it later
        // from the same field.
        if (isViewReady()) {
            updateUIFollowNewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_last_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAnimatedViews()
        setUpViewEvents()
        updateUIFollowNewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides a loading dialog that a still pending stop request may have left on screen.
        if (dialogManager.isLoadingShowing()) dialogManager.hideLoading()
    }

    private fun initAnimatedViews() {
        clearViewAnimationWhenExpanded()

        val ivBackArrow = requireView().findViewById<ImageView>(R.id.iv_back)
        val tvEstimatedArrivalGray = requireView().findViewById<TextView>(R.id.tv_estimated_arrival_gray)
        val tvEstimatedArrivalBlack = requireView().findViewById<TextView>(R.id.tv_estimated_arrival_black)

        // Update header description margin when the bottom sheet is full expanded.
        val marginStart = requireContext().getDimensionPixel(R.dimen.drawer_departure_header_start_margin)
        val marginEnd = requireContext().getDimensionPixel(R.dimen.drawer_departure_header_end_margin)

        val clHeaderDescription = requireView().findViewById<ConstraintLayout>(R.id.cl_header_description)
        addMarginChangedViewWhenExpanded(
            clHeaderDescription,
            marginStart,
            marginEnd,
            { /* Do nothing. */ }
        )

        // Add this view to the expanded views so that it will be shown when the sheet is fully expanded.
        addShownViewsWhenExpanded(
            ivBackArrow,
            tvEstimatedArrivalBlack
        )

        // Add this view to the collapsed views
        // so that it will be hidden if the heading view is not currently collapsed
        // and vice versa.
        addHiddenViewsWhenExpanded(tvEstimatedArrivalGray)
    }

    override fun onObserverVMNotification() {
        // Loading shows the shared loading dialog and both Error and Success hide it, so the
        // dialog stays up only while the stop request is pending.
        viewModel.stopBookmark.observe(this) {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Error, is ApiResult.Success -> dialogManager.hideLoading()
            }
        }
    }

    private fun setUpViewEvents() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The back arrow only acts when the sheet is fully expanded, moving it to the half
            // state; in any other state, or with no controller, the tap does nothing.
            if (bottomSheetStateController?.state == BottomSheetBehavior.STATE_EXPANDED) {
                expandedToHalf()
            }
        }

        requireView().findViewById<Button>(R.id.btn_plan_new_journey).setOnClickListener {
            // Ask for confirmation before stopping the assistance.
            dialogManager.stopAssistanceDialog({
                viewModel.stopBookmark()
            })
        }
    }

    private fun updateUIFollowNewModel() {
        val nextLeg = cardDataItem.nextLeg
        val currentLeg = cardDataItem.currentLeg

        // When a next leg exists, the text names that leg's arrival place and planned time;
        // otherwise it uses only the current leg's planned arrival time. If the current leg is
        // also null, the format receives a null argument.
        val estimatedArrivalString = when {
            nextLeg != null -> {
                String.format(
                    getString(R.string.assistance_last_card_with_walking),
                    nextLeg.arrivalPoi.name,
                    nextLeg.arrivalTimestampPlanned.simpleTimeWithTimeZone()
                )
            }

            else -> {
                String.format(
                    getString(R.string.assistance_last_card),
                    currentLeg?.arrivalTimestampPlanned?.simpleTimeWithTimeZone()
                )
            }
        }

        // Both text views get the same sentence; initAnimatedViews decides which one is visible
        // depending on whether the sheet is expanded.
        requireView().findViewById<TextView>(R.id.tv_estimated_arrival_black).text =
            estimatedArrivalString
        requireView().findViewById<TextView>(R.id.tv_estimated_arrival_gray).text =
            estimatedArrivalString
    }

    companion object {
        private const val KEY_CARD_ITEM = "card_item"

        /**
         * Stores the item as a Parcelable argument so it is kept when the fragment is recreated
         * and is read back in onAttach.
         */
        fun newInstance(dataItem: CardDataItem): LastCardFragment {
            val fragment = LastCardFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_CARD_ITEM, dataItem)
            fragment.arguments = bundle
            return fragment
        }
    }
}
