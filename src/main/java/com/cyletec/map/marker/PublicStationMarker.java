/*
 * Builds the map marker for a public transport stop from its Stop, choosing from the highlight
 * state and the stop's optional IconConfig whether to draw the mode icon, the name label, bold
 * text and service icons. The same visibility predicates feed both getOriginIconCacheKey and
 * inflateMarkerView, so each rendering choice is reflected in the icon key. Scale and z-index also
 * switch on the highlight state, and the position is read from the stop's location on each call.
 */
package com.cyletec.map.marker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyletec.core.common.StationIconScale;
import com.cyletec.core.common.extensions.MOTIconKt;
import com.cyletec.core.data.config.IconConfig;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.widget.OutlineTextView;
import com.cyletec.map.R;
import com.cyletec.map.data.LabelType;
import com.cyletec.map.extensions.StopExtKt;
import com.cyletec.map.extensions.StopKt;
import com.cyletec.map.marker.base.BaseMarker;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class PublicStationMarker extends BaseMarker {
    private Stop stop;

    public PublicStationMarker(Stop stop) {
        super();
        this.stop = stop;
    }

    public final Stop getStop() {
        return stop;
    }

    public final void setStop(Stop stop) {
        this.stop = stop;
    }

    @Override
    protected String getMarkerCacheKeyInternal() {
        // Appends the stop id to the shared icon key: stops that look identical share the icon key
        // "X", while stop 42 gets "X_42" as its own marker key.
        return String.format("%s_%s", getOriginIconCacheKey(), stop.getId());
    }

    @Override
    protected String getOriginIconCacheKey() {
        // Each segment records one choice that changes the drawn view; the mode name and the stop
        // name with its bold flag are added only when that part is shown, so hidden parts do not
        // split the cache.
        StringBuffer buffer = new StringBuffer();
        buffer.append("public_station");
        buffer.append("_isShowMotIcon_" + isShowMotIcon());
        if (isShowMotIcon()) {
            // If fromString returns null, no mode segment is added, matching inflateMarkerView,
            // which then applies no customisation.
            ModeOfTransport mot = ModeOfTransport.fromString(getSupportMot());
            if (mot != null) {
                buffer.append("_" + mot.name());
            }
        }
        buffer.append("_isShowLabelName_" + isShowLabelName());

        if (isShowLabelName()) {
            buffer.append("_" + stop.getName() + "_isBold_" + isBold());
        }

        buffer.append("_isShowServiceIcon_" + isShowServiceIcon());
        buffer.append("_isEntranceExitStation_" + StopKt.isEntranceExitStation(stop));
        buffer.append("_serviceNames_" + getServiceNames(stop));
        return buffer.toString();
    }

    private final String getServiceNames(Stop stop) {
        // Joins the mapped services with "," and no prefix or postfix; the limit of -1 means no
        // truncation, so the "..." marker is not reached.
        return CollectionsKt.joinToString(stop.getServices(), ",", "", "", -1, "...",
                PublicStationMarker$serviceNames$1.INSTANCE);
    }

    private final String getSupportMot() {
        // Kotlin's first throws NoSuchElementException on an empty list, so the stop must report
        // at least one mode of transport.
        return CollectionsKt.first(StopKt.getListMOT(stop));
    }

    private final boolean isBold() {
        // Familiar or intent stops are bold whatever the config says; otherwise labelStyle must
        // equal BOLD ignoring case, so "bold" also matches.
        if (stop.isFamiliar() || stop.isIntent()) {
            return true;
        }
        IconConfig iconConfig = stop.getIconConfig();
        if (iconConfig != null) {
            String labelStyle = iconConfig.getLabelStyle();
            if (labelStyle != null && StringsKt.equals(labelStyle, LabelType.BOLD.name(), true)) {
                return true;
            }
        }
        return false;
    }

    private final boolean isShowLabelName() {
        // A highlighted marker hides its label and service icons but always shows its mode icon.
        if (isHighLight()) {
            return false;
        }
        IconConfig iconConfig = stop.getIconConfig();
        // The label shows unless shouldHideLabel is exactly TRUE; a missing config or a null flag
        // both count as shown.
        return !Intrinsics.areEqual(iconConfig != null ? iconConfig.getShouldHideLabel() : null, Boolean.TRUE);
    }

    private final boolean isShowMotIcon() {
        if (isHighLight()) {
            return true;
        }
        IconConfig iconConfig = stop.getIconConfig();
        return !Intrinsics.areEqual(iconConfig != null ? iconConfig.getShouldHideMotIcon() : null, Boolean.TRUE);
    }

    private final boolean isShowServiceIcon() {
        if (isHighLight()) {
            return false;
        }
        IconConfig iconConfig = stop.getIconConfig();
        Boolean shouldShowServiceIcon = iconConfig != null ? iconConfig.getShouldShowServiceIcon() : null;
        // Service icons are opt-in: they show only when the flag is explicitly true, and null
        // hides them.
        return shouldShowServiceIcon != null && shouldShowServiceIcon;
    }

    @Override
    public float getScaleFactor() {
        StationIconScale scale;
        if (isHighLight()) {
            scale = StationIconScale.CLICKEDSIZE;
        } else {
            IconConfig iconConfig = stop.getIconConfig();
            // Without a config, fromString receives null.
            scale = StationIconScale.Companion.fromString(iconConfig != null ? iconConfig.getSizeType() : null);
        }
        return scale.getValue();
    }

    @Override
    public float getZIndex() {
        return (isHighLight()
                ? MarkerLayerZIndex.HIGHLIGHTED_STATION
                : MarkerLayerZIndex.TRANSPORT_STATION).getValue();
    }

    @Override
    protected View inflateMarkerView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_public_stop, null);

        // Entrance or exit stations get a black mode background here and, further down, the
        // entrance icon in place of the mode icon.
        if (StopKt.isEntranceExitStation(stop)) {
            ((LinearLayout) view.findViewById(R.id.ll_mot)).setBackgroundResource(R.drawable.bg_transport_station_black);
        }

        ModeOfTransport mot = ModeOfTransport.fromString(getSupportMot());
        // When no mode resolves, the label, services, bold and icon all keep the layout's
        // defaults.
        if (mot != null) {
            if (isShowServiceIcon()) {
                TextView services = view.findViewById(R.id.tv_services);
                services.setVisibility(View.VISIBLE);
                services.setText(StringsKt.trim(
                        com.cyletec.core.common.extensions.StopKt.buildServiceIconSpannable(stop, context)));
            }
            if (isShowLabelName()) {
                TextView stationLabel = (OutlineTextView) view.findViewById(R.id.tv_station_label);
                stationLabel.setText(StopExtKt.getStationName(stop));
            } else {
                TextView stationLabel = (OutlineTextView) view.findViewById(R.id.tv_station_label);
                stationLabel.setVisibility(View.GONE);
            }
            if (isBold()) {
                TextView stationLabel = (OutlineTextView) view.findViewById(R.id.tv_station_label);
                stationLabel.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (isShowMotIcon()) {
                ((ImageView) view.findViewById(R.id.iv_mot_icon)).setImageResource(
                        StopKt.isEntranceExitStation(stop)
                                ? R.drawable.icon_map_stationentrance
                                : MOTIconKt.getGetImgResId(mot));
            }
        }
        return view;
    }

    @Override
    public String toString() {
        // getMarkerCacheKey rebuilds the full key, so each toString call reruns all the
        // predicates.
        return "PublicStationMarker: isOverlap " + isOverlapped() + " isHighlight " + isHighLight()
                + ", stationId: " + stop.getId() + " and name " + stop.getName()
                + ", with cacheKey: " + getMarkerCacheKey();
    }

    @Override
    protected LatLng getPosition() {
        return new LatLng(stop.getLocation().getLat(), stop.getLocation().getLon());
    }
}
