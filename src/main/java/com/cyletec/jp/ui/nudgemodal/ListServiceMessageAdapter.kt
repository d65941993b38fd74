/*
 * Shows service messages as RecyclerView rows: each row has a header, an icon and a frame, and
 * renders the message body as HTML in a web view. setServiceMessages replaces the list, puts
 * disruptions first and refreshes the rows. getItemViewType maps each message's category to a view
 * type, and the view holder picks its colours, frame, icon and title weight from that type once,
 * when it is created. onBind builds the header and HTML body, styles the row and loads the HTML.
 * WebClient toggles the loading bar, recolours the page text once loading ends, and hands any
 * clicked link to an external activity.
 */
package com.cyletec.jp.ui.nudgemodal

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.jp.R
import com.cyletec.jp.extensions.enrichUrlContent
import com.cyletec.jp.extensions.isContainHtmlATag
import com.cyletec.jp.extensions.replaceServiceTagByServiceIcon
import com.cyletec.jp.views.CustomWebView
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.utils.extensions.common.fromHtml
import com.cyletec.utils.extensions.common.inflateChild

class ListServiceMessageAdapter : RecyclerView.Adapter<ListServiceMessageAdapter.ItemServiceMessageViewHolder>() {
    companion object {
        /**
         * For colour, frame and icon, the holder treats every type other than TYPE_ORANGE as red,
         * so live-ticker rows differ from red rows only in their bold title.
         */
        const val TYPE_RED = 0
        const val TYPE_ORANGE = 1
        const val TYPE_LIVE_TICKER = 3
    }

    private val srvMessages: ArrayList<VibeServiceMessage> = ArrayList()

    /* *  *  *  *  *  *  *  *  *  *   Public Methods  *  *  *  *  *  *  *  *  *  *  *
     * *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  */
    fun setServiceMessages(msgs: List<VibeServiceMessage>) {
        srvMessages.clear()
        // Sorting descending on a Boolean puts disruptions (true) before the rest (false), and the
        // sort is stable, so order within each group is kept; for example, [delay A, disruption B,
        // delay C] becomes [B, A, C].
        srvMessages.addAll(msgs.sortedByDescending { it.category == VibeServiceMessageCategory.DISRUPTION })
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    /* -------------- RecycleView.Adapter implemented methods --------------- */
    override fun getItemCount(): Int {
        return srvMessages.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any category other than DISRUPTION or LIVETICKER, such as DELAY, falls to TYPE_ORANGE.
        return when (srvMessages[position].category) {
            VibeServiceMessageCategory.DISRUPTION -> TYPE_RED
            VibeServiceMessageCategory.LIVETICKER -> TYPE_LIVE_TICKER
            else -> TYPE_ORANGE
        }
    }

    override fun onBindViewHolder(holder: ItemServiceMessageViewHolder, position: Int) {
        holder.onBind(srvMessages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemServiceMessageViewHolder {
        return ItemServiceMessageViewHolder(parent, viewType)
    }
    /* -------------- End of RecycleView.Adapter implemented methods --------------- */

    class ItemServiceMessageViewHolder(parent: ViewGroup, val viewType: Int) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_modal_service_message)) {

        /**
         * These values are fixed per holder, and RecyclerView reuses a holder only for rows of the
         * same view type, so they stay correct across rebinds.
         */
        private val serviceMessageTitleColor = when (viewType) {
            TYPE_ORANGE -> R.color.jp_leg_delay
            else -> R.color.jp_leg_cancellation
        }
        private val serviceMessageContentColor = R.color.colorBlack
        private val messageFrameDrawable = when (viewType) {
            TYPE_ORANGE -> R.drawable.bg_text_service_msg_planned
            else -> R.drawable.bg_text_service_msg_cancellation
        }

        private val serviceMessageIcon = when (viewType) {
            TYPE_ORANGE -> getDelayServiceIconByFlavour()
            else -> getDisruptionServiceIconByFlavour()
        }

        private val serviceMessageTitleStyle = when (viewType) {
            TYPE_LIVE_TICKER -> Typeface.BOLD
            else -> Typeface.NORMAL
        }

        private val context = itemView.context

        fun onBind(msg: VibeServiceMessage) {
            // Only DELAY messages have their header wrapped in the formatted string resource;
            // other categories use the header as is.
            val messageHeader = if (msg.category == VibeServiceMessageCategory.DELAY) {
                context.getString(R.string.general_delay_with_format, msg.header)
            } else {
                msg.header
            }

            // The HTML body is built from the header and the message text, and is passed through
            // enrichUrlContent only when it holds no anchor tag.
            var messageContent = messageHeader.replaceServiceTagByServiceIcon(msg.text)
            if (!messageContent.isContainHtmlATag()) {
                messageContent = messageContent.enrichUrlContent()
            }
            val clServiceMessage = itemView.findViewById<ConstraintLayout>(R.id.cl_model_service_message)
            clServiceMessage.setBackgroundResource(messageFrameDrawable)
            itemView.findViewById<TextView>(R.id.tv_srv_msg_header).setTextColor(ContextCompat.getColor(itemView.context, serviceMessageTitleColor))
            itemView.findViewById<TextView>(R.id.tv_srv_msg_header).setTextStyle(serviceMessageTitleStyle)
            itemView.findViewById<ImageView>(R.id.iv_service_message_icon).setImageResource(serviceMessageIcon)

            val webview = itemView.findViewById<CustomWebView>(R.id.wv_service_message)
            webview.visibility = View.VISIBLE
            webview.isVerticalScrollBarEnabled = false
            webview.isHorizontalScrollBarEnabled = false
            webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webview.setBackgroundColor(Color.TRANSPARENT)

            // A new client on each bind ties the page callbacks to this holder's itemView and its
            // loading bar.
            webview.webViewClient = WebClient()
            webview.settings.textZoom = 90
            // The load is posted, so it runs on a later pass of the UI thread rather than inside
            // the bind call, with no base URL.
            webview.post {
                webview.loadDataWithBaseURL(null, messageContent, "text/html", "UTF-8", null)
            }
            // The header is parsed from HTML into a spannable, and its service tags are then
            // swapped for icon spans.
            itemView.findViewById<TextView>(R.id.tv_srv_msg_header).text =
                SpannableStringBuilder(messageHeader.fromHtml()).also { spannableString ->
                    spannableString.replaceServiceTagByServiceIcon(context)
                }
        }

        inner class WebClient : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                itemView.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                // Masking with 0xFFFFFF drops the alpha byte of the ARGB colour so it formats as
                // six hex digits; for example, opaque black 0xFF000000 gives "#000000".
                val cssColor = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, serviceMessageContentColor))
                // The text colour is set through script after the page has loaded, so it replaces
                // the body colour the markup would give.
                view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"$cssColor\");")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The loading bar is shown here and hidden again in onPageFinished.
                itemView.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
            }

            /**
             * The request-based overload is called only on API 24 and above.
             */
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Each link request is handled here: an ACTION_VIEW intent is started only if some
                // activity resolves it. Returning true stops the web view from navigating itself,
                // even when nothing resolves or the request is null.
                request?.url?.run {
                    val intent = Intent(Intent.ACTION_VIEW, this)
                    if (intent.resolveActivity(itemView.context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }
                return true
            }
        }
    }
}
