/*
 * Card view for one service message that inflates its layout into itself when constructed. onBind
 * fills the title from the header, shows the body as HTML in the web view, and shows a details
 * link for some messages. It also picks a style from the message category, with an override for
 * essential services, and sets the card's top margin. The nested WebClient shows or hides the
 * progress bar while the body loads and hands clicked links to other apps. Tapping the details
 * link passes the bound message to the optional ServiceMessageActionListener.
 */
package com.cyletec.jp.views.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cyletec.core.common.extensions.VibeServiceMessageExtKt;
import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.jp.R;
import com.cyletec.jp.data.model.ServiceMessageStyle;
import com.cyletec.jp.extensions.CharSequenceKt;
import com.cyletec.jp.extensions.ServiceIconExtKt;
import com.cyletec.jp.extensions.TrimDuplicatedTextExtKt;
import com.cyletec.jp.views.CustomWebView;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.utils.extensions.common.ContextKt;
import com.cyletec.utils.extensions.common.ExtensionsKt;
import com.cyletec.utils.extensions.common.StringKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ServiceMessageView extends LinearLayout {
    /**
     * Optional listener. It is read when the click happens, not when onBind runs, so setting it
     * after binding still takes effect. While it is null, a tap on the details link does nothing.
     */
    private ServiceMessageActionListener serviceMessageActionListener;

    public ServiceMessageView(Context context) {
        // Mask 6 defaults both the attribute set to null and the style to 0.
        this(context, null, 0, 6, null);
    }

    public ServiceMessageView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public ServiceMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the inflated views become children of this view. Every later
        // findViewById call depends on this.
        LayoutInflater.from(context).inflate(R.layout.layout_service_message, this, true);
    }

    // Fills in defaults for the parameters whose bits are set in defaultsMask.
    public ServiceMessageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Sets the background, icon and title colour together. A later call overwrites all three,
     * which is how onBind applies the essential-service style over the category style.
     */
    private final void applyServiceMessageStyle(ServiceMessageStyle serviceMessageStyle) {
        ((ConstraintLayout) findViewById(R.id.layout_service_message)).setBackgroundResource(serviceMessageStyle.getBackground());
        ((ImageView) findViewById(R.id.iv_service_message_icon)).setImageResource(serviceMessageStyle.getServiceIcon());
        ((TextView) findViewById(R.id.tv_service_message_title)).setTextColor(ContextCompat.getColor(getContext(), serviceMessageStyle.getTitleColor()));
    }

    /**
     * Configures the web view and then loads the already-wrapped HTML into it. Each onBind call
     * repeats the whole setup.
     */
    private final void bindWebView(final String messageContent) {
        TextView textView = findViewById(R.id.tv_service_message_content);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_service_message_content");
        // The body is always shown in the web view. The plain text view is hidden.
        textView.setVisibility(View.GONE);
        CustomWebView customWebView = findViewById(R.id.wv_service_message);
        Intrinsics.checkNotNullExpressionValue(customWebView, "wv_service_message");
        customWebView.setVisibility(View.VISIBLE);
        CustomWebView customWebView2 = findViewById(R.id.wv_service_message);
        Intrinsics.checkNotNullExpressionValue(customWebView2, "wv_service_message");
        customWebView2.setVerticalScrollBarEnabled(false);
        CustomWebView customWebView3 = findViewById(R.id.wv_service_message);
        Intrinsics.checkNotNullExpressionValue(customWebView3, "wv_service_message");
        customWebView3.setHorizontalScrollBarEnabled(false);
        CustomWebView customWebView4 = findViewById(R.id.wv_service_message);
        Intrinsics.checkNotNullExpressionValue(customWebView4, "wv_service_message");
        WebSettings settings = customWebView4.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "wv_service_message.settings");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        CustomWebView customWebView5 = findViewById(R.id.wv_service_message);
        Intrinsics.checkNotNullExpressionValue(customWebView5, "wv_service_message");
        WebSettings settings2 = customWebView5.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings2, "wv_service_message.settings");
        // Renders the body text at 90 percent of the normal text size.
        settings2.setTextZoom(90);
        ((CustomWebView) findViewById(R.id.wv_service_message)).setBackgroundColor(Color.TRANSPARENT);
        CustomWebView customWebView6 = findViewById(R.id.wv_service_message);
        Intrinsics.checkNotNullExpressionValue(customWebView6, "wv_service_message");
        // Installs the client that toggles the progress bar and intercepts link taps.
        customWebView6.setWebViewClient(new WebClient());
        ((CustomWebView) findViewById(R.id.wv_service_message)).post(new Runnable() {
            @Override
            public final void run() {
                ((CustomWebView) ServiceMessageView.this.findViewById(R.id.wv_service_message)).loadDataWithBaseURL(null, messageContent, "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Builds the title text in a fixed order. The text is first normalised, then parsed from HTML,
     * and only then are service tags in the resulting spannable replaced with icons using the
     * given view's context.
     */
    private final SpannableStringBuilder getRichHeaderMessage(View view, String messageText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(StringKt.fromHtml(TrimDuplicatedTextExtKt.normalize(messageText)));
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        ServiceIconExtKt.replaceServiceTagByServiceIcon(builder, context);
        return builder;
    }

    /**
     * Changes only the top margin and keeps the left, right and bottom margins. If the view's
     * params are not MarginLayoutParams, nothing happens. onBind passes an int pixel value, so the
     * int cast loses nothing.
     */
    private final void setLayoutMarginTop(View view, float marginTop) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) (!(layoutParams instanceof ViewGroup.MarginLayoutParams) ? null : layoutParams);
        if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, (int) marginTop, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            view.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * For example, "Hi" becomes a body element with zero margin and padding that wraps "Hi". This
     * removes the web view's default spacing around the content.
     */
    private final String toWebContentWithoutPadding(String content) {
        return "<body style=\"margin: 0; padding: 0\">" + content + "</body>";
    }

    public final ServiceMessageActionListener getServiceMessageActionListener() {
        return this.serviceMessageActionListener;
    }

    /**
     * Binds every part of the card for one message. The click listener, visibility, style and
     * margin are reset on each call, so a recycled view shows only the latest message.
     */
    public void onBind(final VibeServiceMessage message, boolean hasExtraMargin) {
        Context context;
        int marginDimen;
        Intrinsics.checkNotNullParameter(message, "message");
        // For a DELAY message, the header is inserted into the general_delay_with_format string.
        // Any other category uses the header unchanged. The result is used for both the title and
        // the body.
        String stringWithFormat = message.getCategory() == VibeServiceMessageCategory.DELAY ? getContext().getString(R.string.general_delay_with_format, message.getHeader()) : message.getHeader();
        Intrinsics.checkNotNullExpressionValue(stringWithFormat, "if (message.category == \u2026 message.header\n        }");
        TextView textView = findViewById(R.id.tv_service_message_title);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_service_message_title");
        textView.setText(getRichHeaderMessage(this, stringWithFormat));
        String text = message.getText();
        Intrinsics.checkNotNullExpressionValue(text, "message.text");
        // The two-argument overload receives the formatted header and the message text. Its result
        // is wrapped in the zero-margin body before any links are added.
        String webContentWithoutPadding = toWebContentWithoutPadding(ServiceIconExtKt.replaceServiceTagByServiceIcon(stringWithFormat, text));
        String plainContent = webContentWithoutPadding;
        // Turn bare URLs into links unless the content already has anchor tags.
        if (!CharSequenceKt.isContainHtmlATag(plainContent)) {
            webContentWithoutPadding = CharSequenceKt.enrichUrlContent(plainContent);
        }
        // The URL-enriched content is passed only when no anchor tag was found. Otherwise the
        // wrapped content goes to the web view unchanged.
        bindWebView(webContentWithoutPadding);
        TextView detailsView = findViewById(R.id.tv_details);
        Intrinsics.checkNotNullExpressionValue(detailsView, "tv_details");
        // All three conditions must hold. For example, a LIVETICKER message that has a URL still
        // fails the test on the SINGAPORE flavor.
        detailsView.setVisibility(ExtensionsKt.toVisibility(message.getCategory() == VibeServiceMessageCategory.LIVETICKER && message.getUrl() != null && BuildConfigKt.getFlavor() != Flavor.SINGAPORE));
        ((TextView) findViewById(R.id.tv_details)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ServiceMessageActionListener serviceMessageActionListener = ServiceMessageView.this.getServiceMessageActionListener();
                if (serviceMessageActionListener != null) {
                    serviceMessageActionListener.onServiceMessageAction(message);
                }
            }
        });
        VibeServiceMessageCategory category = message.getCategory();
        ServiceMessageStyle style;
        // The category must be non-null here, because a switch on a null enum throws
        // NullPointerException. INFORMATION and PLANNED_WORK map to the INFORMATION style, while
        // DELAY, DISRUPTION and LIVETICKER map to DISRUPTION. Any other category gets
        // CANCELLATION.
        switch (category) {
            case INFORMATION:
            case PLANNED_WORK:
                style = ServiceMessageStyle.INFORMATION;
                break;
            case DELAY:
            case DISRUPTION:
            case LIVETICKER:
                style = ServiceMessageStyle.DISRUPTION;
                break;
            default:
                style = ServiceMessageStyle.CANCELLATION;
                break;
        }
        applyServiceMessageStyle(style);
        // Applied after the category style so that it replaces it. Reversing the two calls would
        // lose the essential style.
        if (VibeServiceMessageExtKt.isEssentialService(message)) {
            applyServiceMessageStyle(ServiceMessageStyle.ESSENTIAL);
        }
        // With extra margin the dp_32 resource is used, otherwise dp_10.
        if (hasExtraMargin) {
            context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            marginDimen = R.dimen.dp_32;
        } else {
            context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            marginDimen = R.dimen.dp_10;
        }
        // Resolves the chosen resource to pixels for this context before it is applied as the
        // container's top margin.
        int dimensionPixel = ContextKt.getDimensionPixel(context, marginDimen);
        ConstraintLayout constraintLayout = findViewById(R.id.layout_service_message);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "layout_service_message");
        setLayoutMarginTop(constraintLayout, dimensionPixel);
    }

    public final void setServiceMessageActionListener(ServiceMessageActionListener serviceMessageActionListener) {
        this.serviceMessageActionListener = serviceMessageActionListener;
    }

    /**
     * Inner class, so it can reach the outer view's progress bar while the body loads.
     */
    public final class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            super.onPageFinished(view, url);
            // Hides the loading indicator once the body has been rendered.
            ProgressBar progressBar = ServiceMessageView.this.findViewById(R.id.pb_loading);
            Intrinsics.checkNotNullExpressionValue(progressBar, "pb_loading");
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the loading indicator when the HTML load begins.
            ProgressBar progressBar = ServiceMessageView.this.findViewById(R.id.pb_loading);
            Intrinsics.checkNotNullExpressionValue(progressBar, "pb_loading");
            progressBar.setVisibility(View.VISIBLE);
        }

        // Links open in an external app instead of inside the message view.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url;
            // A null request or a null URL skips launching anything.
            if (!(request == null || (url = request.getUrl()) == null)) {
                Intent intent = new Intent("android.intent.action.VIEW", url);
                Context context = ServiceMessageView.this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The activity is started only when some app can handle the VIEW intent, so a URL
                // that no app handles is ignored rather than throwing.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    ContextCompat.startActivity(ServiceMessageView.this.getContext(), intent, null);
                }
            }
            // Always returns true, so the web view never navigates away from the message itself,
            // even when no app took the link.
            return true;
        }
    }

    /**
     * Implemented by the owner of the view to react to a tap on the details link. It receives the
     * message from the most recent onBind.
     */
    public interface ServiceMessageActionListener {
        void onServiceMessageAction(VibeServiceMessage vibeServiceMessage);
    }
}
