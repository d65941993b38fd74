/*
 * Shows a transit service label either as a bitmap icon loaded from a URL or as a styled text
 * badge. setData stores the holder and calls populateData, which starts a Glide request when an
 * icon URL is present and otherwise falls back to showServiceTextName. Glide results arrive
 * through a CustomTarget and go to populateServiceIcon, which shows the bitmap or, on failure, the
 * text badge, then calls onViewPopulateFinished if it is set. showingServiceIconUrl and iconTarget
 * carry state between these calls: the first skips reloading a URL already on screen, and the
 * second lets the previous request be cleared before a new one starts.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.cyletec.core.R;
import com.cyletec.core.common.extensions.ServiceNameKt;
import com.cyletec.core.common.extensions.StopServiceExtKt;
import com.cyletec.core.dagger.CoreInjectorKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.core.vibeclient.stop.model.StopService;
import com.cyletec.core.widget.span.SpanOptions;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.utils.extensions.common.ContextKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServiceNameView extends RelativeLayout {

    /**
     * Read once from the isRemoteView attribute; populateServiceIcon uses it to choose between
     * applying a result at once and posting it to the message queue.
     */
    private final boolean isRemoteView;

    private ServiceNameDataHolder data;

    /**
     * Invoked only after an icon request finishes, with either the bitmap or the text fallback on
     * screen; the path with no icon URL never calls it.
     */
    private Function0<Unit> onViewPopulateFinished;

    /**
     * URL of the bitmap currently in the image view. It is set when a bitmap is applied, reset
     * when Glide clears the target, and compared in populateData so the same URL is not requested
     * twice.
     */
    String showingServiceIconUrl;

    /**
     * Target of the latest Glide request, kept so it can be cleared before the next request
     * replaces it.
     */
    private CustomTarget<Bitmap> iconTarget;

    public ServiceNameView(Context context) {
        this(context, null);
    }

    public ServiceNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because data is still null when populateData runs at the end, a freshly built view hides
     * both the icon and the text badge until setData supplies a holder.
     */
    public ServiceNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_leg_service_name, this, true);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ServiceNameView, defStyleAttr, 0);

        TextView serviceIcon = (TextView)findViewById(R.id.tv_js_service_icon);
        // The unit is pixels, matching the pixel size read from the attribute.
        serviceIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(R.styleable.ServiceNameView_textSize, (int)ResourcesKt.dpToPx(R.dimen.sp_10)));

        ImageView iconView = (ImageView) findViewById(R.id.iv_leg_service_icon);

        ViewGroup.LayoutParams lp = ((ImageView)findViewById(R.id.iv_leg_service_icon)).getLayoutParams();
        // Without the attribute the image keeps WRAP_CONTENT height.
        lp.height = attributes.getDimensionPixelSize(R.styleable.ServiceNameView_iconHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(lp);

        isRemoteView = attributes.getBoolean(R.styleable.ServiceNameView_isRemoteView, false);

        // Recycled only after every attribute, including isRemoteView, has been read.
        attributes.recycle();

        this.populateData();
    }

    /**
     * Replaces the plain text badge with a spannable icon built from the stop service, sized by
     * SpanOptions.
     */
    private final void drawServiceIcon(final ServiceNameDataHolder transitData) {
        StopService service = transitData.getStopService();

        SpanOptions spanOptions = new SpanOptions();
        // A missing shape type is treated like "rounded_rectangle": a 20dp-high rounded box with
        // 5dp radius and padding and a 1dp border in the service text color. Any other shape gets
        // a square.
        if (service.getShapeType() == null || Intrinsics.areEqual(service.getShapeType(), "rounded_rectangle")) {
            spanOptions.setHeight((int)ResourcesKt.dpToPx(R.dimen.dp_20));
            spanOptions.setRadius(ResourcesKt.dpToPx(R.dimen.dp_5));
            spanOptions.setPaddingHorizontal((int)ResourcesKt.dpToPx(R.dimen.dp_5));

            String textColor = service.getTextColor();
            spanOptions.setBorderColor(textColor != null ? StringKt.toColor(textColor) : null);
            spanOptions.setBorderWidth(ResourcesKt.dpToPx(R.dimen.dp_1));
        }
        else {
            // The square side is the view height divided by 1.15, for example 46px gives 40px. A
            // WRAP_CONTENT height of -2 gives -1, which is not positive, so the 18dp fallback is
            // used.
            int width = (int)(this.getLayoutParams().height / 1.15);
            width = width <= 0 ? (int)ResourcesKt.dpToPx(R.dimen.dp_18) : width;
            spanOptions.setWidth(width);
            spanOptions.setHeight(width);
        }

        TextView iconView = (TextView)this.findViewById(R.id.tv_js_service_icon);
        // The background is cleared so that the drawable set by the text path does not show behind
        // the span.
        iconView.setBackground(null);
        iconView = (TextView)this.findViewById(R.id.tv_js_service_icon);
        iconView.setText(StopServiceExtKt.toServiceIconSpannable(service, spanOptions));
    }

    /**
     * Walking legs are always gray. Other modes use the service text color when it is present and
     * parses, and fall back to opaque black otherwise.
     */
    private final int getServiceTextColor(ServiceNameDataHolder data) {
        int textColor = ViewCompat.MEASURED_STATE_MASK;

        if (data.getTransitMode() == ModeOfTransport.WALKING) {
            textColor = Color.GRAY;
        }
        else {
            String textColorCode = data.getStopService().getTextColor();
            if (textColorCode != null) {
                Integer color = StringKt.toColor(textColorCode);
                if (color != null) {
                    textColor = color;
                }
            }
        }

        return textColor;
    }

    private final void populateData() {
        ServiceNameDataHolder data = this.data;
        if (data != null) {
            String iconUrl = data.getIconUrl();
            if (iconUrl != null) {
                TextView textView = (TextView)findViewById(R.id.tv_js_service_icon);
                textView.setVisibility(View.GONE);

                ImageView iconView = (ImageView)findViewById(R.id.iv_leg_service_icon);
                iconView.setVisibility(View.VISIBLE);

                // When this URL is already displayed, no request is made; only the visibility
                // switch above is applied.
                if (!Intrinsics.areEqual(showingServiceIconUrl, iconUrl)) {
                    final RequestOptions requestOptions = new RequestOptions();
                    // Results are cached on disk in every form, and animation is turned off so the
                    // bitmap appears without a transition.
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.dontAnimate();

                    Context context = getContext();
                    int originalIconSize = ContextKt.getDimensionPixel(context, R.dimen.journey_service_icon_size);
                    // The decoded height is set to the service icon size dimension.
                    requestOptions.override(-1, originalIconSize);

                    // Clearing the previous target cancels its pending load, so a slower earlier
                    // request cannot overwrite the newer icon.
                    if (iconTarget != null) {
                        Glide.with(getContext()).clear(iconTarget);
                    }

                    RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
                    requestBuilder = requestBuilder.load(iconUrl);
                    iconTarget = requestBuilder.apply(requestOptions)
                                  .into(new CustomTarget<Bitmap>() {

                                      @Override
                                      public void onLoadFailed(Drawable errorDrawable) {
                                          // A failed load passes a null bitmap, which makes
                                          // populateServiceIcon fall back to the text badge.
                                          populateServiceIcon(null, null);
                                      }

                                      @Override
                                      public void onLoadCleared(Drawable placeholder) {
                                          // Glide may reuse the cleared bitmap, so it must not
                                          // stay on screen, and its URL is no longer shown.
                                          ((ImageView)findViewById(R.id.iv_leg_service_icon)).setImageDrawable(placeholder);
                                          showingServiceIconUrl = null;
                                      }

                                      @Override
                                      public void onResourceReady(Bitmap resource,
                                                                  Transition<? super Bitmap> transition)
                                      {
                                          // The URL captured for this request is passed on and
                                          // becomes showingServiceIconUrl once the bitmap is
                                          // applied.
                                          populateServiceIcon(resource, iconUrl);
                                      }
                                  });
                }

                return;
            }
        }

        // Reached when there is no holder or no icon URL; a null holder hides both views.
        this.showServiceTextName(this.data);
    }

    /**
     * Applies a load result. A non-null bitmap goes into the image view and records its URL; a
     * null bitmap shows the text badge for the current data. In both cases the finish callback
     * runs afterwards if one is set.
     */
    final void populateServiceIcon(final Bitmap bitmap, final String serviceIcoUrl) {
        Function2<Bitmap, String, Unit> populateIcon = new Function2<Bitmap, String, Unit>() {

            @Override
            public Unit invoke(Bitmap resource, String url) {
                final Function0<Unit> onViewPopulateFinished;

                if (resource != null) {
                    ((ImageView)findViewById(R.id.iv_leg_service_icon)).setImageBitmap(resource);

                    showingServiceIconUrl = url;

                    onViewPopulateFinished = getOnViewPopulateFinished();

                    if (onViewPopulateFinished == null) {
                        return Unit.INSTANCE;
                    }
                }
                else {
                    // Uses the current data field, which may have changed since the request
                    // started.
                    showServiceTextName(data);

                    onViewPopulateFinished = getOnViewPopulateFinished();

                    if (onViewPopulateFinished == null) {
                        return Unit.INSTANCE;
                    }
                }

                onViewPopulateFinished.invoke();
                return Unit.INSTANCE;
            }

        };

        // Remote views are populated right away, others on the view's message queue
        if (this.isRemoteView) {
            populateIcon.invoke(bitmap, serviceIcoUrl);
        }
        else {
            this.post(new Runnable() {
                @Override
                public final void run() {
                    populateIcon.invoke(bitmap, serviceIcoUrl);
                }
            });
        }
    }

    final void showServiceTextName(ServiceNameDataHolder transitData) {
        // The short name is read only when both the holder and its stop service are present.
        String serviceName = transitData != null && transitData.getStopService() != null ? transitData.getStopService().getServiceShortName() : null;
        // A missing holder or a blank short name hides both views, so nothing is shown.
        if (transitData == null || (serviceName == null || StringsKt.isBlank(serviceName))) {
            ImageView iconView = (ImageView)findViewById(R.id.iv_leg_service_icon);
            iconView.setVisibility(View.GONE);

            TextView textView = (TextView)findViewById(R.id.tv_js_service_icon);
            textView.setVisibility(View.GONE);

            return;
        }

        ImageView shapeIcon = (ImageView)findViewById(R.id.iv_leg_service_icon);
        shapeIcon.setVisibility(View.GONE);

        TextView textView = (TextView)findViewById(R.id.tv_js_service_icon);
        textView.setVisibility(View.VISIBLE);

        // The flavor name is compared case-insensitively. Only metro legs in the NEWYORKMTA flavor
        // get the drawn shape icon; everything else gets the text badge with a leg background.
        if (StringsKt.equals(Flavor.NEWYORKMTA.name(),
                       CoreInjectorKt.getCore().getConfig().getFlavor(),
                       true)
                && transitData.getTransitMode() == ModeOfTransport.METRO)
        {
            this.drawServiceIcon(transitData);
        }
        else {
            // The 5dp value is used only as the horizontal padding of the text badge.
            int spacing = (int)ResourcesKt.dpToPx(R.dimen.dp_5);

            TextView serviceIconView = (TextView)this.findViewById(R.id.tv_js_service_icon);
            serviceIconView.setText(serviceName);

            Context context = serviceIconView.getContext();
            serviceIconView.setBackground(ServiceNameKt.getLegBackgroundDrawable(transitData, context));
            serviceIconView.setTextColor(this.getServiceTextColor(transitData));
            serviceIconView.setPadding(spacing, 0, spacing, 0);
        }
    }

    public final ServiceNameDataHolder getData() {
        return this.data;
    }

    public final Function0<Unit> getOnViewPopulateFinished() {
        return this.onViewPopulateFinished;
    }

    /**
     * Every assignment repopulates the view at once, including null, which hides both views.
     */
    public final void setData(final ServiceNameDataHolder value) {
        this.data = value;
        this.populateData();
    }

    /**
     * Setting the callback does not trigger population; it takes effect on the next icon result.
     */
    public final void setOnViewPopulateFinished(final Function0<Unit> value) {
        this.onViewPopulateFinished = value;
    }
}
