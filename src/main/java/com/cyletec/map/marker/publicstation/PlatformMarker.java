/*
 * Renders a stop as a map marker that shows either its platform code as text or, when the stop has
 * no platform code, the icon of the first mode of transport listed for the stop. inflateMarkerView
 * inflates the layout and passes it to showMotRepresentation, which picks text or icon.
 * getOriginIconCacheKey follows the same choice so that stops drawn alike yield the same key, and
 * getMarkerCacheKeyInternal appends the stop id to it. Within this class, highlight state changes
 * only the scale and the z-index, not the drawn view.
 */
package com.cyletec.map.marker.publicstation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.core.common.StationIconScale;
import com.cyletec.core.common.extensions.MOTIconKt;
import com.cyletec.core.data.config.IconConfig;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.map.R;
import com.cyletec.map.extensions.StopKt;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.marker.base.BaseMarker;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.android.gms.maps.model.LatLng;

import kotlin.text.Regex;
import kotlin.collections.CollectionsKt;

import java.util.Arrays;

public final class PlatformMarker extends BaseMarker {
    private final Stop stop;

    public PlatformMarker(Stop stop) {
        this.stop = stop;
    }

    /**
     * Takes the first entry of StopKt.getListMOT. Kotlin's first throws NoSuchElementException on
     * an empty list, so a stop without a platform code must list at least one mode, or inflation
     * and key building fail.
     */
    private final String getSupportMot() {
        return CollectionsKt.first(StopKt.getListMOT(this.stop));
    }

    /**
     * Switches the view to text mode by showing the text view and hiding the icon, so only one
     * representation is visible at a time.
     */
    private final void setPlatformCodeText(View view, String text) {
        TextView textView = view.findViewById(R.id.tv_mot_text);
        textView.setVisibility(View.VISIBLE);
        ImageView imageView = view.findViewById(R.id.iv_mot_icon);
        imageView.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_mot_text)).setText(text);
    }

    private final void showMotRepresentation(View view) {
        CharSequence currentPlatformCode = this.stop.getPlatformCode();
        // Null and empty platform codes are treated alike and fall back to the mode icon.
        boolean isNullOrEmpty = currentPlatformCode == null || currentPlatformCode.length() == 0;
        if (isNullOrEmpty) {
            TextView textView = view.findViewById(R.id.tv_mot_text);
            textView.setVisibility(View.GONE);
            ImageView imageView = view.findViewById(R.id.iv_mot_icon);
            imageView.setVisibility(View.VISIBLE);
            ModeOfTransport modeOfTransport = ModeOfTransport.fromString(this.getSupportMot());
            // If the mode string is not recognised, the icon view stays visible with whatever
            // image the layout provides.
            if (modeOfTransport != null) {
                imageView.setImageResource(MOTIconKt.getGetImgResId(modeOfTransport));
            }
        } else {
            String platformCode = this.stop.getPlatformCode();
            String shownPlatformCode;
            // The length test runs on the raw code with its whitespace. "A 1" (length 3) is shown
            // as "A1" at 12sp, " 1" (length 2) as "1" at 12sp, and "3" stays as is at 14sp.
            if (platformCode.length() > 1) {
                // Longer codes are shown without whitespace in a smaller font
                shownPlatformCode = new Regex("\\s").replace(this.stop.getPlatformCode(), "");
                TextView textView = view.findViewById(R.id.tv_mot_text);
                textView.setTextSize(12.0f);
            } else {
                TextView textView = view.findViewById(R.id.tv_mot_text);
                textView.setTextSize(14.0f);
                shownPlatformCode = this.stop.getPlatformCode();
            }
            this.setPlatformCodeText(view, shownPlatformCode);
        }
    }

    @Override
    protected String getMarkerCacheKeyInternal() {
        // Joins the icon key and the stop id with an underscore. For example, origin key
        // "public_station_platform_icon_platformCode2" and id "42" give
        // "public_station_platform_icon_platformCode2_42".
        Object[] args = new Object[]{this.getOriginIconCacheKey(), this.stop.getId()};
        return String.format("%s_%s", Arrays.copyOf(args, args.length));
    }

    @Override
    protected String getOriginIconCacheKey() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("public_station_platform_icon");
        // String concatenation writes a null code as the text "null", so a null code yields
        // "_platformCodenull" and an empty one "_platformCode". Both then receive the mode suffix
        // below.
        stringBuffer.append("_platformCode"+this.stop.getPlatformCode());
        CharSequence platformCode = this.stop.getPlatformCode();
        boolean isNullOrEmpty = platformCode == null || platformCode.length() == 0;
        // The mode name is added only when the icon is drawn, matching showMotRepresentation.
        // Stops with the same platform code therefore share an origin key whatever their mode.
        if (isNullOrEmpty) {
            ModeOfTransport modeOfTransport = ModeOfTransport.fromString(this.getSupportMot());
            if (modeOfTransport != null) {
                stringBuffer.append("_" + modeOfTransport.name());
            }
        }
        return stringBuffer.toString();
    }

    @Override
    protected LatLng getPosition() {
        return new LatLng(this.stop.getLocation().getLat(), this.stop.getLocation().getLon());
    }

    @Override
    public float getScaleFactor() {
        StationIconScale iconScale;
        // A highlighted marker uses the clicked size. Otherwise the size type from the stop's icon
        // config decides, and null is passed when the stop has no config.
        if (this.isHighLight()) {
            iconScale = StationIconScale.CLICKEDSIZE;
        } else {
            StationIconScale.Companion companion = StationIconScale.Companion;
            IconConfig iconConfig = this.stop.getIconConfig();
            iconScale = companion.fromString(iconConfig != null ? iconConfig.getSizeType() : null);
        }
        return iconScale.getValue();
    }

    public final Stop getStop() {
        return this.stop;
    }

    @Override
    public float getZIndex() {
        MarkerLayerZIndex zIndex = this.isHighLight() ? MarkerLayerZIndex.HIGHLIGHTED_STATION : MarkerLayerZIndex.TRANSPORT_STATION;
        return zIndex.getValue();
    }

    @Override
    @SuppressLint({"InflateParams"})
    protected View inflateMarkerView(Context context) {
        // The layout is inflated without a parent, which is why the InflateParams lint warning is
        // suppressed. The text or icon is then filled in before the view is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_public_station_platform, null);
        this.showMotRepresentation(view);
        return view;
    }
}
