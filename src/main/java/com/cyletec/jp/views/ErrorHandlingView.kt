/*
 * A ConstraintLayout that shows a message and an optional action button for a failed request.
 * Callers fill handledErrors with display text per error type, then set errorType directly or
 * through handleException. The setter posts populateView, which hides the whole view unless that
 * type has an entry. The button passes the current errorType to errorHandleCallback. After each
 * layout while visible, a delayed repopulate checks again whether the content fits the height.
 */
package com.cyletec.jp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.cyletec.jp.R
import com.cyletec.model.api.AxonError
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.setThrottleClickListener
import retrofit2.HttpException
import java.io.IOException

/**
 * view to handle failed API requests with error messages and optional actions
 */
class ErrorHandlingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var errorType: ErrorType? = null
        set(value) {
            field = value
            // Posting defers rendering to a later frame, so handledErrors assigned right after
            // errorType in the same pass is still picked up.
            post { populateView() }
        }

    /**
     * Assigning this alone does not redraw; only the errorType setter, init and the post-layout
     * callback call populateView.
     */
    var handledErrors: Map<ErrorType, ErrorDisplayText> = emptyMap()

    var errorHandleCallback: ((ErrorType) -> Unit)? = null

    private val invalidateCallback = Runnable { populateView() }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_error_handling, this, true)
        findViewById<Button>(R.id.btn_error_handle).setThrottleClickListener {
            errorType?.let { errorHandleCallback?.invoke(it) }
        }
        populateView()
    }

    private fun populateView() {
        // Resolves to the entry for the current type, or null when the type is null or unmapped;
        // the `!!` below runs only after that lookup succeeded.
        val errorText = errorType?.let { type ->
            handledErrors[type]?.let { errorType }
        }?.let {
            handledErrors[errorType!!]
        }
        if (errorText == null) {
            isVisible = false
        } else {
            isVisible = true
            findViewById<TextView>(R.id.tv_error_msg).apply {
                isVisible = errorText.message != null
                text = errorText.message
            }
            findViewById<Button>(R.id.btn_error_handle).apply {
                isVisible = errorText.action != null
                text = errorText.action
            }
            // The spacer is shown only when both the message and the button are visible.
            findViewById<View>(R.id.v_center_space).isVisible =
                findViewById<TextView>(R.id.tv_error_msg).isVisible
                        && findViewById<Button>(R.id.btn_error_handle).isVisible
            // hide the message when the content does not fit into the view's height
            if (findViewById<View>(R.id.v_center_space).isVisible && width > 0 && height > 0) {
                findViewById<LinearLayout>(R.id.ll_error_content).run {
                    // Measures at the view's exact width with unbounded height to get the
                    // content's natural height.
                    measure(
                        MeasureSpec.makeMeasureSpec(this@ErrorHandlingView.width, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED
                    )
                }
                // For example, content measuring 120px inside an 80px-high view hides the message
                // and the spacer, leaving only the button.
                if (findViewById<LinearLayout>(R.id.ll_error_content).measuredHeight > height) {
                    findViewById<TextView>(R.id.tv_error_msg).isVisible = false
                    findViewById<View>(R.id.v_center_space).isVisible = false
                }
            }
        }
    }

    fun handleException(throwable: Throwable) {
        // An AxonError with a non-null cause is classified by that cause; any other throwable is
        // classified as is.
        val origThrowable = (throwable as? AxonError)?.cause ?: throwable
        errorType = when {
            origThrowable is IOException -> ErrorType.NO_INTERNET
            (origThrowable as? HttpException)?.code() in 400..499 -> ErrorType.NOT_FOUND
            origThrowable is EmptyResultException -> ErrorType.EMPTY_RESULT
            else -> ErrorType.UNKNOWN
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // re-populate shortly after layout so the fit check uses the current size
        if (isVisible) {
            // Removing before posting keeps at most one pending run, so bursts of layouts
            // repopulate once, 100 ms after the last.
            removeCallbacks(invalidateCallback)
            postDelayed(invalidateCallback, 100L)
        }
    }

    companion object {
        /**
         * Returns error handling definitions for departure screens
         */
        fun handledErrorOfDepartureView(): Map<ErrorType, ErrorDisplayText> {
            // NOT_FOUND and EMPTY_RESULT have a null action, which hides the button; the other two
            // show retry text on it.
            return mapOf(
                ErrorType.NOT_FOUND to ErrorDisplayText(getString(R.string.journey_error_no_result), null),
                ErrorType.EMPTY_RESULT to ErrorDisplayText(getString(R.string.station_board_no_data_message), null),
                ErrorType.NO_INTERNET to ErrorDisplayText(
                    getString(R.string.general_no_internet_connection_error), getString(R.string.general_retry)
                ),
                ErrorType.UNKNOWN to ErrorDisplayText(
                    getString(R.string.generic_unknown_error),
                    getString(R.string.general_retry),
                ),
            )
        }
    }
}
