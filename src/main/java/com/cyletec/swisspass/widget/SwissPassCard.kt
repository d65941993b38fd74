/*
 * A self-inflating card view that switches between loading, error, logged-out, offline and
 * full-info states. Each show method first stores the current CardTheme and then sets which of the
 * loading indicator, retry text and card content are visible. The click handlers read the stored
 * theme's typeReference when a tap happens and pass it to whichever optional listener the host has
 * assigned. Views a show method does not touch keep whatever state an earlier call gave them.
 */
package com.cyletec.swisspass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.core.data.model.CardTheme
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.swisspass.R
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toVisibility
import kotlinx.android.synthetic.main.layout_swiss_card_view.view.*

class SwissPassCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    // Starts as NOT_CONNECTED_CARD, so a tap before any show call reports that theme's
    // typeReference.
    private var theme: CardTheme = CardTheme.NOT_CONNECTED_CARD

    // A null listener means the tap is ignored, apart from the card-content tap still turning off
    // its own clickability.
    var onActionClickedListener: SwissPassCardActionClickListener? = null
    var onCardClickedListener: SwissPassCardClickListener? = null
    var onCardReloadListener: SwissPassCardOnReloadCardClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_swiss_card_view, this)

        button_swisspass_action.setThrottleClickListener {
            onActionClickedListener?.onActionClicked(theme.typeReference)
        }

        layout_card_content.setThrottleClickListener {
            // Card clicks are turned off before the listener runs, so later taps do nothing until
            // onWindowVisibilityChanged reports VISIBLE again.
            layout_card_content.isClickable = false
            onCardClickedListener?.onCardClicked(theme.typeReference)
        }

        text_retry_load_card.setThrottleClickListener {
            onCardReloadListener?.onReloadClicked()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Turns card clicks back on only when the window becomes visible, and off for any other
        // visibility.
        layout_card_content.isClickable = visibility == View.VISIBLE
    }

    // showLoading(false) makes the content visible and hides the retry text, so the next two lines
    // must come after it to flip both.
    fun showCardError() {
        showLoading(isLoading = false)
        text_retry_load_card.visibility = VISIBLE
        layout_card_content.visibility = INVISIBLE
    }

    // Stores the theme first so later taps report its typeReference, then styles the background,
    // text colours and button from that theme.
    fun showCardInfo(cardInfo: SwissPassCardInfo) {
        theme = cardInfo.cardTheme
        showLoading(isLoading = false)
        layout_card_content.visibility = VISIBLE
        image_card_background.setImageResource(theme.cardBackground)
        text_card_holder_sn_name.setTextColor(ContextCompat.getColor(context, theme.textColor))
        text_card_holder_given_name.setTextColor(ContextCompat.getColor(context, theme.textColor))
        text_card_number.setTextColor(ContextCompat.getColor(context, theme.textColor))
        text_card_birth_day.setTextColor(ContextCompat.getColor(context, theme.textColor))

        button_swisspass_action.setBackgroundResource(theme.buttonBackground)
        button_swisspass_action.setTextColor(ContextCompat.getColor(context, theme.textColor))
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between themes.
        button_swisspass_action.visibility = if (theme.showButton) VISIBLE else INVISIBLE
        button_swisspass_action.setText(theme.getButtonResString(context))
        text_card_number.visibility = if (theme.showBottomInfo) VISIBLE else INVISIBLE
        text_card_birth_day.visibility = if (theme.showBottomInfo) VISIBLE else INVISIBLE

        text_card_holder_sn_name.text = cardInfo.snName
        text_card_holder_given_name.text = cardInfo.givenName
        text_card_number.text = cardInfo.ckmNumber
        text_card_birth_day.text = cardInfo.birthDayAndGender
    }

    // Always uses the active background and hides the button, whatever the theme. Themes other
    // than the three listed only get the shared setup.
    fun showCardOffline(cardInfo: SwissPassCardInfo) {
        theme = cardInfo.cardTheme
        showLoading(isLoading = false)
        layout_card_content.visibility = VISIBLE
        button_swisspass_action.visibility = INVISIBLE
        image_card_background.setImageResource(R.drawable.swisspass_card_active)
        when (theme) {
            CardTheme.NOT_CONNECTED_CARD, CardTheme.INACTIVATED_CARD -> {
                layout_card_name.visibility = VISIBLE
                text_card_holder_sn_name.text = cardInfo.snName
                text_card_holder_given_name.text = cardInfo.givenName
            }
            CardTheme.ACTIVATED_CARD -> {
                layout_card_name.visibility = VISIBLE
                // Only this branch sets the number-and-birthday block visible. The other branches
                // leave it as it was.
                layout_card_number_and_birthday.visibility = VISIBLE
                text_card_holder_sn_name.text = cardInfo.snName
                text_card_holder_given_name.text = cardInfo.givenName
                text_card_number.text = cardInfo.ckmNumber
                text_card_birth_day.text = cardInfo.birthDayAndGender
            }
            else -> {}
        }

    }

    // Either shows the indicator with the content hidden, or the content with the indicator
    // hidden. Both branches hide the retry text.
    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            text_retry_load_card.visibility = INVISIBLE
            loading_card_indicator.visibility = VISIBLE
            layout_card_content.visibility = INVISIBLE
        } else {
            text_retry_load_card.visibility = INVISIBLE
            loading_card_indicator.visibility = INVISIBLE
            layout_card_content.visibility = VISIBLE
        }
    }

    // Sets the login theme for the button and clears all four texts. The background image and
    // bottom-info visibility keep their earlier state.
    fun showNotLogin() {
        theme = CardTheme.LOGIN_CARD
        text_retry_load_card.visibility = INVISIBLE
        loading_card_indicator.visibility = INVISIBLE
        layout_card_content.visibility = VISIBLE

        button_swisspass_action.setBackgroundResource(theme.buttonBackground)
        button_swisspass_action.setTextColor(ContextCompat.getColor(context, theme.textColor))
        button_swisspass_action.visibility = theme.showButton.toVisibility()
        button_swisspass_action.setText(theme.getButtonResString(context))
        text_card_holder_sn_name.text = ""
        text_card_holder_given_name.text = ""
        text_card_number.text = ""
        text_card_birth_day.text = ""
    }

    interface SwissPassCardActionClickListener {
        /**
         * typeReference is the stored theme's value at the moment of the tap.
         */
        fun onActionClicked(typeReference: Int)
    }

    interface SwissPassCardClickListener {
        fun onCardClicked(typeReference: Int)
    }

    interface SwissPassCardOnReloadCardClickListener {
        fun onReloadClicked()
    }
}
