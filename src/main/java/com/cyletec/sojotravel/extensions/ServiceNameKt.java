/*
 * Builds a small view that identifies a departure's transit service. When the departure's transit
 * details yield a service icon URL, the view is an image loaded from that URL. Otherwise it is a
 * text badge showing the service short name, with text color and background chosen from the
 * departure. The returned view already carries its own layout params, so the caller only needs to
 * add it to a parent.
 */
package com.cyletec.sojotravel.extensions;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.core.common.extensions.VibeTransitDetailsKt;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.extensions.vibesdk.DepartureKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceNameKt {
    public static final View getServiceNameView(Context context, Departure departure) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        VibeTransitDetails transitDetails = departure.getTransitDetails();
        View view;
        // The icon URL lookup runs only when transit details exist, so a null details object and a
        // null URL both fall through to the text badge.
        if ((transitDetails != null ? VibeTransitDetailsKt.getServiceIconUrlByFlavor(transitDetails) : null) != null) {
            ImageView imageView = new ImageView(context);
            view = imageView;
            // FIT_XY stretches the icon to fill the fixed dp_50 by dp_20 box, whatever its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) ResourcesKt.dpToPx(R.dimen.dp_50), (int) ResourcesKt.dpToPx(R.dimen.dp_20)));
            // The URL is looked up a second time here, and Glide loads it asynchronously, so the
            // image can appear after the view has been returned.
            Glide.with(context).load(VibeTransitDetailsKt.getServiceIconUrlByFlavor(transitDetails)).into(imageView);
        } else {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Padding is horizontal only, because the height is fixed by the layout params below.
            int padding = (int) ResourcesKt.dpToPx(R.dimen.dp_5);
            textView.setPadding(padding, 0, padding, 0);
            // A WRAP_CONTENT width lets the badge grow with the length of the short name.
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ResourcesKt.dpToPx(R.dimen.dp_20)));
            textView.setTextColor(DepartureKt.getTextServiceDetailColor(departure));
            textView.setBackgroundResource(DepartureKt.getBackgroundDrawableServiceDetail(departure));
            // The transit details are read again here; if they are null, the text is set to null
            // and the badge shows no text.
            VibeTransitDetails currentTransitDetails = departure.getTransitDetails();
            textView.setText(currentTransitDetails != null ? currentTransitDetails.getServiceShortName() : null);
            view = textView;
        }
        return view;
    }
}
