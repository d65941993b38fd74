package com.cyletec.sojotravel.feature.widget.nudge

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.getDimensionPixel

/**
 * Card view that shows a mobility reservation nudge.
 */
class MobilityReservationNudge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Identifier attached to this nudge
     */
    var reservationId: String? = null
        /**
         * Java callers see this setter as setId(String), beside View's setId(int). Kotlin code
         * assigns the property.
         */
        @JvmName("setId") set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mobility_reservation_nudge, this, true)
        // Pixel dimensions are converted to float because CardView takes radius and elevation as
        // floats.
        radius = context.getDimensionPixel(R.dimen.dp_5).toFloat()
        elevation = context.getDimensionPixel(R.dimen.dp_10).toFloat()
    }

    /**
     * Update the description text for the nudge
     *
     * @param description as text for the nudge
     */
    fun setDescription(description: String) {
        findViewById<TextView>(R.id.tv_description).text = description
    }

    /**
     * @see ViewState
     */
    fun setState(viewState: ViewState) {
        val textColor: Int
        // Any state other than NORMAL, which here means ACTIVATED, gets the red background and
        // white text.
        if (viewState == ViewState.NORMAL) {
            // The background goes on the inner layout, not on the card itself.
            findViewById<ConstraintLayout>(R.id.cl_nudge).setBackgroundResource(R.color.white)
            textColor = Color.BLACK
        } else {
            findViewById<ConstraintLayout>(R.id.cl_nudge).setBackgroundResource(R.color.colorRedDark)
            textColor = Color.WHITE
        }
        // Apply the matching text color to description and title
        findViewById<TextView>(R.id.tv_description).setTextColor(textColor)
        findViewById<TextView>(R.id.tv_title).setTextColor(textColor)
    }

    /**
     * Sets the title from a string resource
     *
     * @param titleRes string resource of the title
     */
    fun setTitle(titleRes: Int = 0) {
        findViewById<TextView>(R.id.tv_title).text = if (titleRes == 0) "" else context.getText(titleRes)
    }

    /**
     * Nudge view state
     */
    enum class ViewState {

        /**
         * normal state
         */
        NORMAL,

        /**
         * activated state
         */
        ACTIVATED
    }
}
