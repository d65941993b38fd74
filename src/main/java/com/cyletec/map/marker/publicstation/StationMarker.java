/*
 * Draws a stop as a station icon marker paired with a StationNameMarker for its label and service
 * icon, and keeps the two in step. The icon's content comes from the stop's icon config flags and
 * from whether it is an entrance/exit station. Highlighting forces the mode icon on and turns the
 * label and service icon off. Adding, bound estimation, hit testing, visibility, removal,
 * highlight and stop updates are forwarded to both markers. The name marker is added and measured
 * only while isShowStationNameMarker holds, and the icon's cache key embeds the name marker's key.
 */
package com.cyletec.map.marker.publicstation;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyletec.core.common.StationIconScale;
import com.cyletec.core.common.extensions.MOTIconKt;
import com.cyletec.core.data.config.IconConfig;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.map.R;
import com.cyletec.map.extensions.StopKt;
import com.cyletec.map.feature.GoogleMapWrapper;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.marker.base.BaseMarker;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.utils.extensions.common.StringKt;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.List;

public final class StationMarker extends BaseMarker {
    /**
     * Created once in the constructor, which passes it this marker, and never replaced. setStop
     * passes later stops on to it.
     */
    private final StationNameMarker stationNameMarker;
    /**
     * Not final so that setStop can swap it. It must match the name marker's stop, which setStop
     * keeps true.
     */
    private Stop stop;

    public StationMarker(Stop stop) {
        this.stop = stop;
        this.stationNameMarker = new StationNameMarker(this.stop, this);
    }

    private final String getSupportMot() {
        return CollectionsKt.first(StopKt.getListMOT(this.stop));
    }

    /**
     * Highlighted stations hide the label. Otherwise the label is hidden only when shouldHideLabel
     * is exactly TRUE, so a missing config or a null flag shows it.
     */
    private final boolean isShowLabelName() {
        if (isHighLight()) {
            return false;
        }
        IconConfig iconConfig = this.stop.getIconConfig();
        return !Boolean.TRUE.equals(iconConfig != null ? iconConfig.getShouldHideLabel() : null);
    }

    /**
     * Has the opposite default to the label. Highlighting forces the mode icon on, and a missing
     * config or a null flag also leaves it shown.
     */
    private final boolean isShowMotIcon() {
        if (isHighLight()) {
            return true;
        }
        IconConfig iconConfig = this.stop.getIconConfig();
        return !Boolean.TRUE.equals(iconConfig != null ? iconConfig.getShouldHideMotIcon() : null);
    }

    /**
     * The service icon is opt-in: it appears only when shouldShowServiceIcon is TRUE and the
     * marker is not highlighted, and null counts as false.
     */
    private final boolean isShowServiceIcon() {
        if (isHighLight()) {
            return false;
        }
        IconConfig iconConfig = this.stop.getIconConfig();
        Boolean shouldShowServiceIcon = iconConfig != null ? iconConfig.getShouldShowServiceIcon() : null;
        return shouldShowServiceIcon != null ? shouldShowServiceIcon : false;
    }

    /**
     * Both inputs are false while highlighted, so a highlighted station never adds or measures its
     * name marker.
     */
    private final boolean isShowStationNameMarker() {
        return this.isShowLabelName() || this.isShowServiceIcon();
    }

    @Override
    public void addToMap(GoogleMapWrapper googleMapWrapper, boolean withAnimate, final Function0<Unit> onMarkerAdded) {
        // Once the station icon is added, add the name marker too when it is shown
        super.addToMap(googleMapWrapper, withAnimate, () -> {
            // The check runs when the icon finishes adding, not when addToMap is called, so it
            // reflects highlight and config at that moment. Either the name marker receives the
            // caller's callback, or the callback is invoked here directly.
            if (this.isShowStationNameMarker()) {
                this.stationNameMarker.addToMap(googleMapWrapper, withAnimate, onMarkerAdded);
            } else {
                onMarkerAdded.invoke();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public Single<List<RectF>> estimateMarkerBoundsAsync(GoogleMapWrapper googleMapWrapper) {
        Single<List<RectF>> markerBounds;
        if (this.isShowStationNameMarker()) {
            // Icon bounds come first and name bounds after them. Single.zip emits only when both
            // estimates succeed and fails if either one fails.
            BiFunction<List<RectF>, List<RectF>, List<RectF>> zipper = (iconBounds, nameBounds) -> CollectionsKt.plus(iconBounds, nameBounds);
            markerBounds = Single.zip(super.estimateMarkerBoundsAsync(googleMapWrapper),
                    this.stationNameMarker.estimateMarkerBoundsAsync(googleMapWrapper), zipper);
        } else {
            markerBounds = super.estimateMarkerBoundsAsync(googleMapWrapper);
        }
        return markerBounds;
    }

    @Override
    protected String getMarkerCacheKeyInternal() {
        // The middle part already begins with an underscore, so origin "O", name key "N" and id
        // "7" give "O__stationNameMarker_N_7". Because the name marker's key is included, a change
        // to the label yields a different key.
        Object[] args = new Object[]{this.getOriginIconCacheKey(), "_stationNameMarker_"+this.stationNameMarker.getMarkerCacheKey(), this.stop.getId()};
        return String.format("%s_%s_%s", Arrays.copyOf(args, args.length));
    }

    @Override
    protected String getOriginIconCacheKey() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("public_station_icon");
        // Highlighting forces isShowMotIcon to true. A station whose config hides the icon
        // therefore gets "_isShowMotIcon_false" normally, but "_isShowMotIcon_true" plus "_<MODE>"
        // while highlighted.
        stringBuffer.append("_isShowMotIcon_"+this.isShowMotIcon());
        if (this.isShowMotIcon()) {
            ModeOfTransport modeOfTransport = ModeOfTransport.fromString(this.getSupportMot());
            if (modeOfTransport != null) {
                stringBuffer.append("_" + modeOfTransport.name());
            }
        }
        return stringBuffer.append("_isEntranceExitStation_"+StopKt.isEntranceExitStation(this.stop)).toString();
    }

    @Override
    protected LatLng getPosition() {
        return new LatLng(this.stop.getLocation().getLat(), this.stop.getLocation().getLon());
    }

    @Override
    public float getScaleFactor() {
        StationIconScale iconScale;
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
    protected View inflateMarkerView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.layout_public_station, null);
        // Entrance/exit stations get the black background here and, below, the entrance drawable
        // in place of the mode icon.
        if (StopKt.isEntranceExitStation(this.stop)) {
            LinearLayout linearLayout = view.findViewById(R.id.ll_mot);
            linearLayout.setBackgroundResource(R.drawable.bg_transport_station_black);
        }
        String supportMot = this.getSupportMot();
        ModeOfTransport modeOfTransport = ModeOfTransport.fromString(supportMot != null ? StringKt.toDefUpperCase(supportMot) : null);
        // If the mode is unrecognised or the icon is hidden, the image view keeps the layout's
        // default drawable. The entrance drawable also requires a recognised mode.
        if (modeOfTransport != null && this.isShowMotIcon()) {
            ImageView imageView = view.findViewById(R.id.iv_mot_icon);
            imageView.setImageResource(StopKt.isEntranceExitStation(this.stop) ? R.drawable.icon_map_stationentrance : MOTIconKt.getGetImgResId(modeOfTransport));
        }
        return view;
    }

    @Override
    public boolean isThisMarker(Marker marker) {
        // A tap on either the icon or its label counts as this marker.
        return super.isThisMarker(marker) || this.stationNameMarker.isThisMarker(marker);
    }

    @Override
    public boolean isVisible() {
        // Reports visible if either part is visible.
        return super.isVisible() || this.stationNameMarker.isVisible();
    }

    @Override
    public void remove() {
        super.remove();
        this.stationNameMarker.remove();
    }

    @Override
    public void setHighlight(boolean highlight, GoogleMapWrapper googleMapWrapper) {
        // Highlight is passed on to the name marker as well. While highlighted,
        // isShowStationNameMarker is false, so later calls to addToMap and
        // estimateMarkerBoundsAsync skip the name marker.
        super.setHighlight(highlight, googleMapWrapper);
        this.stationNameMarker.setHighlight(highlight, googleMapWrapper);
    }

    public final void setStop(Stop value) {
        // Both markers must share the same stop, so the name marker is updated together with this
        // field.
        this.stop = value;
        this.stationNameMarker.setStop(value);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.stationNameMarker.setVisible(visible);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("StationMarker: isOverlap "+this.isOverlapped());
        stringBuilder.append(" isHighlight "+this.isHighLight());
        stringBuilder.append(", stationId: "+this.stop.getId());
        stringBuilder.append(" and name "+this.stop.getName());
        stringBuilder.append(", with cacheKey: "+this.getMarkerCacheKey());
        return stringBuilder.toString();
    }
}
