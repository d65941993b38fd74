/*
 * Shows a nudge banner that inflates its own layout and passes taps to a single callback: a tap
 * anywhere on the banner calls onClicked, and a tap on the close icon calls onClosed. A caller
 * sets the text and the callback, then starts the rocket animation through the delegate methods.
 */
package com.cyletec.core.widget.advertising

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyletec.core.R
import com.cyletec.utils.extensions.common.setThrottleClickListener

class SmartModeNudgingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), SmartModeNudgingDelegate {

    /**
     * Stays null until setSmartModeNudgingCallback is called, so taps before that are dropped by
     * the safe calls below.
     */
    private var smartModeNudgingCallback: SmartModeNudgingCallback? = null

    init {
        // This view is the root here, so the layout's children are attached directly to it, and
        // the findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(
            com.cyletec.core.R.layout.layout_smart_mode_nudging,
            this
        )

        setThrottleClickListener {
            smartModeNudgingCallback?.onClicked()
        }

        findViewById<ImageView>(R.id.img_close_nudge).setThrottleClickListener {
            smartModeNudgingCallback?.onClosed()
        }
    }

    override fun playAnimation() {
        // The play call is posted to the animation view's message queue, so it runs later instead
        // of inside this call.
        findViewById<LottieAnimationView>(R.id.lav_rocket).post {
            findViewById<LottieAnimationView>(R.id.lav_rocket).playAnimation()
        }
    }

    override fun setAdvertisingText(text: CharSequence) {
        findViewById<TextView>(R.id.tv_advertising).text = text
    }

    override fun setSmartModeNudgingCallback(callback: SmartModeNudgingCallback) {
        smartModeNudgingCallback = callback
    }
}
