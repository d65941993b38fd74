package com.cyletec.sojotravel.feature.assistance.card.cardpager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.viewpager.widget.ViewPager
import com.cyletec.core.common.extensions.sdk.isDepartureDelayedOverThreshold
import com.cyletec.core.common.extensions.sdk.shouldShowLiveTicker
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.vibesdk.hasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.hasAnyDisruptionCategory
import com.cyletec.utils.extensions.vibesdk.isCancelled

/**
 * Dots View to show current index of pages in [CardPagerView]
 * It also indicates delays, disruptions and cancellations by showing
 * indicator page with different color
 * Applicable only for Assistance page!
 */
class CardPageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Class represents an actual single indicator view
     * @param isSelected tells us if view needs to be selected or not
     * @param theme defines which theme (background of the indicator) needs to be applied
     */
    private class Indicator(var isSelected: Boolean, val theme: AssistancePageIndicatorTheme)

    /**
     * List of currently visible [Indicator]s
     */
    private val indicators = mutableListOf<Indicator>()

    /**
     * @property DEFAULT - normal background
     * @property DELAYED - delay or disruption representation
     * @property CANCELLED - cancellation representation
     */
    sealed class AssistancePageIndicatorTheme {
        /**
         * Each theme pairs a drawable for the selected dot with one for an unselected dot, so
         * selection and status are shown together.
         */
        object DEFAULT : AssistancePageIndicatorTheme() {
            override val selected = R.drawable.bg_selected_default_assistance_page_indicator
            override val unSelected = R.drawable.bg_unselected_assistance_departure_page_indicator
        }

        object DELAYED : AssistancePageIndicatorTheme() {
            override val selected = R.drawable.bg_selected_delayed_assistance_page_indicator
            override val unSelected = R.drawable.bg_unselected_delayed_assistance_page_indicator
        }

        object CANCELLED : AssistancePageIndicatorTheme() {
            override val selected = R.drawable.bg_selected_cancelled_assistance_page_indicator
            override val unSelected =
                R.drawable.bg_unselected_cancelled_assistance_page_indicator
        }

        /**
         * Drawable resource ids, passed straight to ImageView.setImageResource.
         */
        abstract val selected: Int
        abstract val unSelected: Int
    }

    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        gravity = Gravity.CENTER_VERTICAL
        // Indicators are still empty here, so this only clears the layout. Nothing is drawn until
        // populateIndicator is called.
        refreshView()
    }

    /**
     * Refresh view and render all required indicators in proper order
     * Based on [Indicator.isSelected] draw selected or unselected view
     * Based on [Indicator.theme] draw gray indicator or one with
     * information about delays or disruptions or cancellations
     */
    private fun refreshView() {
        // Every refresh rebuilds all dot views from the indicators list, so the list is the only
        // state that survives.
        removeAllViewsInLayout()
        // The margin is applied on both sides of each dot, so neighbouring dots end up twice this
        // distance apart.
        val sizeInPx = dpToPx(R.dimen.dp_2).toInt()
        indicators.forEach { indicator ->
            val view = ImageView(context)
            val layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(sizeInPx, 0, sizeInPx, 0)
            }

            view.layoutParams = layoutParams
            view.setImageResource(
                if (indicator.isSelected) indicator.theme.selected
                else indicator.theme.unSelected
            )

            addView(view)
        }
    }

    /**
     * Selects proper indicator based on provided [selectedIndex]
     * Default value is 0 (First index)
     * Make sure that it's running on UI thread
     */
    private fun selectIndicator(selectedIndex: Int = 0) {
        // If selectedIndex is outside the list, no dot is selected and no error is raised.
        indicators.forEachIndexed { index, indicator ->
            indicator.isSelected = index == selectedIndex
        }
        refreshView()
    }

    /**
     * Attach view to [ViewPager] in order to mark proper indicator as selected
     */
    fun attachWithViewPager(viewPager: ViewPager) {
        // Only page selection matters. Scroll progress is ignored, so dots switch once rather than
        // animating between pages.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            // The pager position is used directly as the indicator index, so pages must be in the
            // same order as the legs passed to populateIndicator.
            override fun onPageSelected(position: Int) = selectIndicator(position)
            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    /**
     * Populates view with [VibeLeg] items and updates the list of indicators
     * By default uses the [AssistancePageIndicatorTheme.DEFAULT] theme
     * The last leg always uses the [AssistancePageIndicatorTheme.DEFAULT] theme
     * If [VibeLeg] has cancelled status sets cancellation color as background
     * If [isDepartureDelayedOverThreshold] is true, or there is any kind of delay or disruption
     * info available, or the live ticker should be shown, sets delay color as background
     * Refreshes the whole view
     * Optionally: [selectedIndex] to indicate an indicator which needs to be initially selected
     */
    fun populateIndicator(legs: List<VibeLeg>, selectedIndex: Int = 0) {
        // Clearing first makes every call replace the previous set instead of appending to it. An
        // empty legs list leaves no dots.
        indicators.clear()

        indicators.addAll(legs.mapIndexed { index, leg ->
            Indicator(
                index == selectedIndex,
                when {
                    // This check comes first, so the final leg stays DEFAULT even when it is
                    // cancelled or delayed.
                    index == legs.size - 1 -> AssistancePageIndicatorTheme.DEFAULT
                    // Cancellation is checked before any delay rule, so a leg that is both
                    // cancelled and delayed shows CANCELLED.
                    leg.isCancelled() -> AssistancePageIndicatorTheme.CANCELLED
                    leg.isDepartureDelayedOverThreshold -> AssistancePageIndicatorTheme.DELAYED
                    // A null transitDetails counts as having no delay or disruption category. The
                    // live ticker alone can still mark the leg DELAYED.
                    leg.transitDetails?.hasAnyDelayCategory == true ||
                        leg.transitDetails?.hasAnyDisruptionCategory == true ||
                        leg.shouldShowLiveTicker -> AssistancePageIndicatorTheme.DELAYED
                    else -> AssistancePageIndicatorTheme.DEFAULT
                }
            )
        })

        refreshView()
    }
}
