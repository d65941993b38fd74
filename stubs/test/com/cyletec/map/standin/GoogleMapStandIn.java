package com.cyletec.map.standin;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzal;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.internal.zzr;
import com.google.android.gms.maps.internal.zzc;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (a Play services host: no map engine and no tiles on the JVM). It hands
 * out a real {@link GoogleMap} whose delegate keeps the markers in memory (position, visibility,
 * z-index, icon, tag) and the polylines (points, visibility, colour), answers the camera position it was last moved to (an
 * animation's callback hears it finish, its camera listeners hear the move and the rest, and with reportsLoaded the map reports
 * itself loaded, on the main looper), and projects screen
 * pixels to coordinates with a fixed scale, so the project's marker and layer code can run; a test taps a marker or long-presses
 * the map through the listeners the map was given ({@link #click}, {@link #longPress}).
 */
public final class GoogleMapStandIn {

    /** One marker put on the stand-in map. */
    public static final class MapMarker {
        public LatLng position;
        public boolean visible;
        public float zIndex;
        public float alpha;
        public Object icon;
        public Object tag;
        public boolean removed;
        final String id;
        zzt delegate;

        MapMarker(String id, MarkerOptions options) {
            this.id = id;
            this.position = options.getPosition();
            this.visible = options.isVisible();
            this.zIndex = options.getZIndex();
            this.alpha = options.getAlpha();
            this.icon = options.getIcon();
        }
    }

    /** One polyline put on the stand-in map. */
    public static final class MapLine {
        public List<LatLng> points;
        public boolean visible;
        public int color;
        public float zIndex;
        public Object tag;
        public boolean removed;
        final String id;

        MapLine(String id, PolylineOptions options) {
            this.id = id;
            this.points = new ArrayList<>(options.getPoints());
            this.visible = options.isVisible();
            this.color = options.getColor();
            this.zIndex = options.getZIndex();
        }
    }

    /** Degrees per screen pixel of the stand-in projection. */
    public static final double DEGREES_PER_PIXEL = 0.00001;

    public final List<MapMarker> markers = new ArrayList<>();
    public final List<MapLine> lines = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 15f, 0f, 0f);
    /** Whether the map reports itself loaded (its OnMapLoadedCallback); off unless a test sets it. */
    public boolean reportsLoaded;
    public final GoogleMap map;
    private zzar markerClick;
    private zzan longClick;
    private com.google.android.gms.maps.internal.zzt moveStarted;
    private zzr move;
    private zzn idle;

    public GoogleMapStandIn() {
        installFactories();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "addMarker":
                    MapMarker marker = new MapMarker("m" + markers.size(), (MarkerOptions) a[0]);
                    markers.add(marker);
                    marker.delegate = markerDelegate(marker);
                    return marker.delegate;
                case "addPolyline":
                    MapLine line = new MapLine("pl" + lines.size(), (PolylineOptions) a[0]);
                    lines.add(line);
                    return lineDelegate(line);
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    Object update = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    if (update instanceof CameraPosition) camera = (CameraPosition) update;
                    // the map tells its camera listeners that the camera moved and came to rest
                    new Handler(Looper.getMainLooper()).post(this::reportCameraMove);
                    // an animation with a callback ends (no frames to run here) on the main looper
                    Object done = a[a.length - 1];
                    if (done instanceof zzc) new Handler(Looper.getMainLooper()).post(() -> {
                        try { ((zzc) done).onFinish(); } catch (RemoteException e) { throw new IllegalStateException(e); }
                    });
                    return null;
                case "setOnMapLoadedCallback":
                    // the map has nothing to render here: when a test lets it, it has loaded as soon as it is asked
                    Object loaded = a[0];
                    if (reportsLoaded && loaded instanceof zzal) new Handler(Looper.getMainLooper()).post(() -> {
                        try { ((zzal) loaded).onMapLoaded(); } catch (RemoteException e) { throw new IllegalStateException(e); }
                    });
                    return null;
                case "setOnMarkerClickListener":
                    markerClick = (zzar) a[0];
                    return null;
                case "setOnMapLongClickListener":
                    longClick = (zzan) a[0];
                    return null;
                case "setOnCameraMoveStartedListener":
                    moveStarted = (com.google.android.gms.maps.internal.zzt) a[0];
                    return null;
                case "setOnCameraMoveListener":
                    move = (zzr) a[0];
                    return null;
                case "setOnCameraIdleListener":
                    idle = (zzn) a[0];
                    return null;
                case "getProjection":
                    return projection();
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, (p2, m2, a2) -> defaultValue(m2.getReturnType()));
                case "getMaxZoomLevel":
                    return 21f;
                case "getMinZoomLevel":
                    return 2f;
                default:
                    return defaultValue(m.getReturnType());
            }
        }));
    }

    /** Markers still on the map. */
    public List<MapMarker> shownMarkers() {
        List<MapMarker> shown = new ArrayList<>();
        for (MapMarker marker : markers) if (!marker.removed) shown.add(marker);
        return shown;
    }

    /** A tap on the marker, as the map reports it to its marker click listener: whether one took it. */
    public boolean click(MapMarker marker) {
        try {
            return markerClick != null && markerClick.zza(marker.delegate);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A long press on the map at the point, as the map reports it to its long click listener. */
    public void longPress(LatLng point) {
        try {
            if (longClick != null) longClick.onMapLongClick(point);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A camera move as the map reports it to its listeners: started (by the app), moved, at rest. */
    private void reportCameraMove() {
        try {
            if (moveStarted != null) moveStarted.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            if (move != null) move.onCameraMove();
            if (idle != null) idle.onCameraIdle();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Polylines still on the map. */
    public List<MapLine> shownLines() {
        List<MapLine> shown = new ArrayList<>();
        for (MapLine line : lines) if (!line.removed) shown.add(line);
        return shown;
    }

    @SuppressWarnings("unchecked")
    private zzz lineDelegate(MapLine line) {
        return proxy(zzz.class, (p, m, a) -> {
            switch (m.getName()) {
                case "remove": line.removed = true; return null;
                case "getId": return line.id;
                case "setPoints": line.points = new ArrayList<>((List<LatLng>) a[0]); return null;
                case "getPoints": return line.points;
                case "setVisible": line.visible = (Boolean) a[0]; return null;
                case "isVisible": return line.visible;
                case "setColor": line.color = (Integer) a[0]; return null;
                case "getColor": return line.color;
                case "setZIndex": line.zIndex = (Float) a[0]; return null;
                case "getZIndex": return line.zIndex;
                case "zze": line.tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null; // setTag
                case "zzk": return ObjectWrapper.wrap(line.tag); // getTag
                case "zzj": return line.id.hashCode(); // hashCode
                case "zzb": return p == a[0]; // equals
                default: return defaultValue(m.getReturnType());
            }
        });
    }

    private IProjectionDelegate projection() {
        return proxy(IProjectionDelegate.class, (p, m, a) -> {
            if (m.getName().equals("fromScreenLocation")) {
                Point point = (Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                return new LatLng(camera.target.latitude - point.y * DEGREES_PER_PIXEL,
                        camera.target.longitude + point.x * DEGREES_PER_PIXEL);
            }
            return defaultValue(m.getReturnType());
        });
    }

    private zzt markerDelegate(MapMarker marker) {
        return proxy(zzt.class, (p, m, a) -> {
            switch (m.getName()) {
                case "remove": marker.removed = true; return null;
                case "getId": return marker.id;
                case "setPosition": marker.position = (LatLng) a[0]; return null;
                case "getPosition": return marker.position;
                case "setVisible": marker.visible = (Boolean) a[0]; return null;
                case "isVisible": return marker.visible;
                case "setZIndex": marker.zIndex = (Float) a[0]; return null;
                case "getZIndex": return marker.zIndex;
                case "setAlpha": marker.alpha = (Float) a[0]; return null;
                case "getAlpha": return marker.alpha;
                case "zzg": marker.icon = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null; // setIcon
                case "zze": marker.tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null; // setTag
                case "zzk": return ObjectWrapper.wrap(marker.tag); // getTag
                case "zzj": return a == null || a.length == 0 ? marker.id.hashCode() : p == a[0]; // hashCode / equals
                default: return defaultValue(m.getReturnType());
            }
        });
    }

    /** Lets BitmapDescriptorFactory and CameraUpdateFactory build their values without Play services. */
    private static void installFactories() {
        BitmapDescriptorFactory.zza(proxy(zze.class, (p, m, a) ->
                m.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(a == null || a.length == 0 ? "default" : a[0]) : defaultValue(m.getReturnType())));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> {
            if (m.getName().equals("newCameraPosition")) return ObjectWrapper.wrap(a[0]);
            if (m.getName().equals("newLatLngZoom")) return ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], (Float) a[1], 0f, 0f));
            if (m.getName().equals("newLatLng")) return ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], 15f, 0f, 0f));
            return m.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(m.getName()) : defaultValue(m.getReturnType());
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return p == a[0];
                    case "hashCode": return System.identityHashCode(p);
                    default: return type.getSimpleName() + "StandIn";
                }
            }
            if (m.getName().equals("asBinder")) return null;
            return handler.invoke(p, m, a);
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return null;
    }
}
