/*
 * Builds one pager fragment per card item of a CardsDataModel and serves them to a ViewPager
 * through FragmentStatePagerAdapter. setOrUpdate is the entry point: an empty model clears
 * everything, a change in item count rebuilds every fragment, and an unchanged count pushes fresh
 * CardDataModels into the existing fragments. Alongside the fragments it gathers VibeLegs from the
 * items and reports size, legs and whether the set was rebuilt through a callback. Bottom sheet
 * slide, state and header events are routed by position to the matching fragment once its view is
 * ready.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.cyletec.assistance.models.CardDataItem
import com.cyletec.assistance.models.CardsDataModel
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.bottom.BottomSheetStateController
import com.cyletec.core.common.extensions.sdk.isDoorToX
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.extensions.sojo.isPrivateLegCard
import com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardFragment
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardDataModel
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment
import com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardFragment

internal class CardPageAdapter(
    fm: FragmentManager
) : FragmentStatePagerAdapter(
    fm,
    // resume only the current fragment
    1
) {
    /**
     * Pages in order, so index i matches model.items[i]; also the lock object for setOrUpdate.
     */
    private val cardPageFragments = mutableListOf<CardPagerFragment>()
    /**
     * Items with neither nextLeg nor currentLeg add nothing, so this list can be shorter than the
     * page count and its indices need not match page positions.
     */
    private val legs = mutableListOf<VibeLeg>()
    private var model: CardsDataModel? = null

    private fun clear() {
        cardPageFragments.clear()
        legs.clear()
        model = null
        notifyDataSetChanged()
    }

    /**
     * All items but the last become PrivateLegCardFragment or CardFragment; the last always
     * becomes LastCardFragment from the raw item. For example, three items give two card pages,
     * then the last card page.
     */
    private fun set(model: CardsDataModel) {
        cardPageFragments.clear()
        this.model = model
        legs.clear()
        for (i in 0 until model.items.size) {
            val current = model.items[i]
            when (i < model.items.size - 1) {
                true  -> {
                    val cardDataModel = CardDataModel(
                        current,
                        model.journey.isDoorToX(),
                        i == 0
                    )
                    cardPageFragments.add(
                        if (current.isPrivateLegCard()) {
                            PrivateLegCardFragment.newInstance(cardDataModel)
                        } else {
                            CardFragment.newInstance(cardDataModel)
                        })
                }

                else -> cardPageFragments.add(LastCardFragment.newInstance(current))
            }
            // nextLeg wins; currentLeg is used only when nextLeg is null.
            current.nextLeg?.let { legs.add(it) }
                ?: current.currentLeg?.let { legs.add(it) }
        }
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
        // recreate every page.
        notifyDataSetChanged()
    }

    fun setOrUpdate(
        model: CardsDataModel,
        onFinished: (DataSetUpdatedCallbackHolder) -> Unit = { },
    ) = synchronized(cardPageFragments) {
        // An empty model reports DEFAULT: size 0, no legs, isNewDataSet true.
        when (model.items.isEmpty()) {
            true  -> {
                clear()
                onFinished(DataSetUpdatedCallbackHolder.DEFAULT)
            }

            else  -> {
                var isNewDataset = false
                // Only the count decides, so the same size with different items still goes to
                // update and keeps the existing fragments.
                when (model.items.size != cardPageFragments.size) {
                    true  -> {
                        isNewDataset = true
                        set(model)
                    }

                    else  -> update(model)
                }
                // vibeLegs is the adapter's live list, which a later set or update clears and
                // refills.
                onFinished(
                    DataSetUpdatedCallbackHolder(
                        size = cardPageFragments.size,
                        vibeLegs = legs,
                        isNewDataSet = isNewDataset
                    )
                )
            }
        }
    }

    /**
     * Relies on setOrUpdate having checked that the item count equals the page count. No
     * notifyDataSetChanged here; each fragment refreshes itself through onUpdateNewCardModel, the
     * last page included.
     */
    private fun update(model: CardsDataModel) {
        this.model = model
        legs.clear()
        for (i in 0 until model.items.size) {
            val oldFragment = cardPageFragments[i]
            val newCardDataModel = CardDataModel(
                model.items[i],
                model.journey.isDoorToX(),
                i == 0
            )
            oldFragment.onUpdateNewCardModel(newCardDataModel)
            model.items[i].nextLeg?.let { legs.add(it) }
                ?: model.items[i].currentLeg?.let { legs.add(it) }
        }
    }

    override fun getCount(): Int = cardPageFragments.size
    /**
     * require throws IllegalArgumentException if a page is not a Fragment.
     */
    override fun getItem(position: Int): Fragment =
        cardPageFragments[position].also { item ->
            require(item is Fragment) {
                "The one which implement ${CardPagerFragment::class.java.simpleName} " +
                    "should be ${Fragment::class.java.simpleName}"
            }
        } as Fragment

    // always recreate pages when the data set changes
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * indexOf compares with equals; a missing item (-1) or no model yields null.
     */
    fun indexOfCardItem(cardItem: CardDataItem): Int? = model?.items?.indexOf(cardItem)
        ?.takeIf { it >= 0 }?.toInt()

    /**
     * Pages that are not BottomBaseFragment or whose view is not ready are skipped; only
     * CardFragment pages also receive cardHeight.
     */
    fun onBottomSheetSlide(
        slideOffset: Float,
        position: Int,
        cardHeight: Int
    ) {
        (safeGetItem(position)?.takeIf { it.isViewReady() } as? BottomBaseFragment)?.apply {
            (this as? CardFragment)?.cardHeight = cardHeight
            onBottomSheetSlide(slideOffset)
        }
    }

    fun onBottomSheetStateChanged(
        newState: Int,
        position: Int
    ) {
        (safeGetItem(position)?.takeIf { it.isViewReady() } as? BottomBaseFragment)?.apply {
            onBottomSheetStateChanged(newState)
        }
    }

    fun onShowExpandedHeaderBackground(show: Boolean, position: Int) {
        safeGetItem(position)?.takeIf { it.isViewReady() }?.apply {
            onShowExpandedHeaderBackground(show)
        }
    }

    data class DataSetUpdatedCallbackHolder(
        val size: Int = 0,
        val vibeLegs: List<VibeLeg> = emptyList(),
        val isNewDataSet: Boolean = true
    ) {
        companion object {
            val DEFAULT = DataSetUpdatedCallbackHolder()
        }
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    fun safeGetItem(position: Int): CardPagerFragment? = cardPageFragments.getOrNull(position)

    interface CardPagerFragment {
        val cardDataItem: CardDataItem

        fun onCardHidden()
        fun onCardPresent()
        fun onUpdateNewCardModel(cardDataModel: CardDataModel)
        fun onShowExpandedHeaderBackground(show: Boolean)
        fun isViewReady(): Boolean
    }

    /**
     * Applies only to BottomBaseFragment pages that exist now; pages built by a later set need
     * another call. A null controller is still assigned but skips setupBottomBehavior.
     */
    fun setUpBottomSheetController(bottomSheetStateController: BottomSheetStateController?) {
        cardPageFragments.filterIsInstance<BottomBaseFragment>().forEach { bottomBaseFragment ->
            bottomBaseFragment.bottomSheetStateController = bottomSheetStateController
            bottomSheetStateController?.bottomHostBehavior?.let {
                bottomBaseFragment.setupBottomBehavior(it)
            }
        }
    }
}
