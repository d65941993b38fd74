/*
 * Keeps the map's zone polygons in line with the current zone set and camera zoom. Setting either
 * value may rebuild the polygons through addZonePolygon, which turns a PolygonOptions into a
 * Polygon or returns null. Constraint zones are visible above zoom 13 and business zones at or
 * below it. Visibility is fixed when a polygon is created. Old polygons are removed before new
 * ones are added. With no zones, or a zoom of 0 or less, every held polygon is removed and the
 * list becomes empty.
 */
package com.cyletec.map.geofence;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@GeneratedJacocoIgnore
public final class ZoneGeofencesController {
   /**
    * Strict bound: zoom 13.0 still shows business zones, while 13.5 shows constraint zones.
    */
   private static final double DETAILS_ZOOM_THRESHOLD = 13.0;
   public static final com.cyletec.map.geofence.ZoneGeofencesController.Companion Companion = new com.cyletec.map.geofence.ZoneGeofencesController.Companion((DefaultConstructorMarker)null);
   private final Function1<PolygonOptions, Polygon> addZonePolygon;
   private float zoom;
   private ZoneGeofences zoneGeofences;
   private List<Polygon> zonePolygons;

   public ZoneGeofencesController(Function1<? super PolygonOptions, Polygon> addZonePolygon) {
      super();
      Intrinsics.checkParameterIsNotNull(addZonePolygon, "addZonePolygon");
      this.addZonePolygon = (Function1<PolygonOptions, Polygon>) addZonePolygon;
      // Minus one marks that no zoom is known yet, and updateZonePolygons treats any zoom of 0 or
      // less as a reason to remove all polygons.
      this.zoom = -1.0F;
      this.zoneGeofences = new ZoneGeofences();
      this.zonePolygons = (List)CollectionsKt.emptyList();
   }

   // Above the threshold the constraint zones are shown, below it the business zones.
   private final boolean getShowDetails() {
      return (double)this.zoom > DETAILS_ZOOM_THRESHOLD;
   }

   /**
    * Calls remove on each held Polygon, then drops the references so the same polygons are never
    * removed twice.
    */
   private final void removeZones() {
      Iterator<Polygon> iterator = this.zonePolygons.iterator();

      while(iterator.hasNext()) {
         iterator.next().remove();
      }

      this.zonePolygons = (List)CollectionsKt.emptyList();
   }

   private final void replaceZones() {
      // Clearing first keeps two sets of polygons from piling up on the map. A null result from
      // addZonePolygon is skipped, so the list may hold fewer polygons than there are zones.
      this.removeZones();

      Iterable<PolygonOptions> constraintZones = this.zoneGeofences.getConstraintZones();
      List<Polygon> constraintPolygons = new ArrayList<>();
      for (PolygonOptions options : constraintZones) {
         options.visible(this.getShowDetails());
         Polygon polygon = this.addZonePolygon.invoke(options);
         if (polygon != null) {
            constraintPolygons.add(polygon);
         }
      }

      Iterable<PolygonOptions> businessZones = this.zoneGeofences.getBusinessZones();
      List<Polygon> businessPolygons = new ArrayList<>();
      for (PolygonOptions options : businessZones) {
         options.visible(!this.getShowDetails());
         Polygon polygon = this.addZonePolygon.invoke(options);
         if (polygon != null) {
            businessPolygons.add(polygon);
         }
      }

      // Constraint polygons come first in the list, followed by business polygons.
      List<Polygon> newPolygons = new ArrayList<>();
      newPolygons.addAll(constraintPolygons);
      newPolygons.addAll(businessPolygons);
      this.zonePolygons = newPolygons;
   }

   private final void updateZonePolygons() {
      // Rebuilds only when there is at least one zone and a positive zoom.
      if (!this.zoneGeofences.isEmpty() && !(this.zoom <= 0.0F)) {
         this.replaceZones();
      } else {
         this.removeZones();
      }
   }

   public final ZoneGeofences getZoneGeofences() {
      return this.zoneGeofences;
   }

   public final List<Polygon> getZonePolygons() {
      return this.zonePolygons;
   }

   public final float getZoom() {
      return this.zoom;
   }

   public final void setZoneGeofences(ZoneGeofences value) {
      Intrinsics.checkParameterIsNotNull(value, "value");
      // A value equal to the current one, as judged by equals, changes nothing and triggers no
      // rebuild.
      if (!Intrinsics.areEqual(this.zoneGeofences, value)) {
         this.zoneGeofences = value;
         this.updateZonePolygons();
      }
   }

   /**
    * Swaps the list directly; polygons in the old list stay on the map, and later removals act
    * only on the list given here.
    */
   public final void setZonePolygons(List<Polygon> zonePolygons) {
      Intrinsics.checkParameterIsNotNull(zonePolygons, "<set-?>");
      this.zonePolygons = zonePolygons;
   }

   // Polygons are only rebuilt when the zoom crosses the details threshold or moves between
   // non-positive and positive.
   public final void setZoom(float zoom) {
      boolean oldIsShowingDetails;
      if (this.zoom > 13.0F) {
         oldIsShowingDetails = true;
      } else {
         oldIsShowingDetails = false;
      }

      boolean newIsShowingDetails;
      if ((double)zoom > 13.0) {
         newIsShowingDetails = true;
      } else {
         newIsShowingDetails = false;
      }

      // Stored before updating because updateZonePolygons reads it. Moving from the initial -1 to
      // any positive zoom also triggers a rebuild.
      boolean oldHadZoom = this.zoom > 0.0F;
      this.zoom = zoom;
      // Example: zoom 10 to 12 changes neither flag, so nothing happens. Zoom 12 to 14 rebuilds to
      // show constraint zones. Zoom 14 to 0 rebuilds, which removes everything.
      if (oldIsShowingDetails != newIsShowingDetails || oldHadZoom != zoom > 0.0F) {
         this.updateZonePolygons();
      }

   }

   /**
    * Declares no members of its own.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
