/*
 * Reads geocoding responses into address text and coordinates. getProperAddressResponse picks the
 * first result typed "street_address". Every other getter calls it again and reads only that
 * result, so a response without one yields a null location and null address texts.
 * getVillageLevelAddress joins postal code and locality, getFullFormattedAddress puts route and
 * street number in front of that, and toUserAddress gathers the texts and location into a
 * UserAddress.
 */
package com.cyletec.jp.extensions;

import com.cyletec.googledirection.api.data.AddressComponent;
import com.cyletec.googledirection.api.data.AddressResponse;
import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.googledirection.api.data.Geometry;
import com.cyletec.jp.data.model.UserAddress;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

public final class GeoCodingResponseKt {
    @Nullable
    public static final String getFullFormattedAddress(@NotNull GeoCodingResponse receiver) {
        String longName;
        Object obj;
        String longName2;
        List<AddressComponent> addressComponents;
        Intrinsics.checkNotNullParameter(receiver, "$this$fullFormattedAddress");
        // Finds the long name of the first component typed "route"; a missing result, component
        // list or route leaves it null.
        AddressResponse addressResponse = getProperAddressResponse(receiver);
        // obj2 starts as null and is set only on a street_number match, so no match leaves it
        // null.
        Object obj2 = null;
        if (addressResponse == null || (addressComponents = addressResponse.getAddressComponents()) == null) {
            longName = null;
        } else {
            Iterator it = addressComponents.iterator();
            // Stops at the first match; when the iterator runs out, obj is reset to null so the
            // last non-matching element is not used.
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    if (((AddressComponent) obj).getTypes().contains("route")) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            AddressComponent component = (AddressComponent) obj;
            longName = component != null ? component.getLongName() : null;
        }
        // Without a route there is no address line at all.
        if (longName == null) {
            return null;
        }
        // The result is looked up again to find the first "street_number" component.
        AddressResponse addressResponse2 = getProperAddressResponse(receiver);
        if (addressResponse2 != null) {
            List<AddressComponent> addressComponents2 = addressResponse2.getAddressComponents();
            if (addressComponents2 != null) {
                Iterator it2 = addressComponents2.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next = it2.next();
                        if (((AddressComponent) next).getTypes().contains("street_number")) {
                            obj2 = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                AddressComponent component2 = (AddressComponent) obj2;
                if (component2 != null) {
                    longName2 = component2.getLongName();
                    // All parts are required: route "High Street", number "12", postal code "1000"
                    // and locality "Riverton" give "High Street 12, 1000 Riverton".
                    // getVillageLevelAddress runs twice, once to test and once to append, and each
                    // run scans the response again.
                    if (longName2 != null && getVillageLevelAddress(receiver) != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(longName);
                        sb.append(' ');
                        sb.append(longName2);
                        sb.append(", ");
                        sb.append(getVillageLevelAddress(receiver));
                        return sb.toString();
                    }
                }
            }
        }
        // Reached when the street number or village-level part is missing, so a route alone never
        // produces an address.
        return null;
    }

    @Nullable
    public static final LatLng getLocation(@NotNull GeoCodingResponse receiver) {
        Geometry geometry;
        Intrinsics.checkNotNullParameter(receiver, "$this$location");
        // Coordinates come only from the street address result's geometry; the result is null if
        // either is absent.
        AddressResponse addressResponse = getProperAddressResponse(receiver);
        if (addressResponse != null && (geometry = addressResponse.getGeometry()) != null) {
            return geometry.getLocation();
        }
        return null;
    }

    @Nullable
    public static final AddressResponse getProperAddressResponse(@NotNull GeoCodingResponse receiver) {
        Object obj;
        Intrinsics.checkNotNullParameter(receiver, "$this$properAddressResponse");
        // Returns the first matching result in list order, so the response's ordering decides
        // which one is used when several qualify.
        Iterator<AddressResponse> it = receiver.getListAddressResponse().iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((AddressResponse) obj).getTypes().contains("street_address")) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        return (AddressResponse) obj;
    }

    @Nullable
    public static final String getVillageLevelAddress(@NotNull GeoCodingResponse receiver) {
        AddressComponent addressComponent;
        AddressComponent addressComponent2;
        Object obj;
        Object obj2;
        String longName;
        String longName2;
        List<AddressComponent> addressComponents;
        Intrinsics.checkNotNullParameter(receiver, "$this$villageLevelAddress");
        // The postal code is looked up first; without it the method returns null whatever the
        // locality.
        AddressResponse addressResponse = getProperAddressResponse(receiver);
        if (addressResponse == null || (addressComponents = addressResponse.getAddressComponents()) == null) {
            addressComponent = null;
        } else {
            Iterator it = addressComponents.iterator();
            while (true) {
                if (it.hasNext()) {
                    obj2 = it.next();
                    // As above, obj2 is reset to null when nothing matches, so a non-matching
                    // element is never kept.
                    if (((AddressComponent) obj2).getTypes().contains("postal_code")) {
                        break;
                    }
                } else {
                    obj2 = null;
                    break;
                }
            }
            addressComponent = (AddressComponent) obj2;
        }
        if (addressComponent == null || (longName = addressComponent.getLongName()) == null) {
            return null;
        }
        AddressResponse addressResponse2 = getProperAddressResponse(receiver);
        if (addressResponse2 != null) {
            List<AddressComponent> addressComponents2 = addressResponse2.getAddressComponents();
            if (addressComponents2 != null) {
                Iterator it2 = addressComponents2.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next = it2.next();
                        // Takes the first component typed "locality"; the output is the postal
                        // code, a space, then the locality.
                        if (((AddressComponent) next).getTypes().contains("locality")) {
                            obj = next;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                addressComponent2 = (AddressComponent) obj;
                if (addressComponent2 != null) {
                    longName2 = addressComponent2.getLongName();
                    if (longName2 != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(longName);
                        sb.append(' ');
                        sb.append(longName2);
                        return sb.toString();
                    }
                }
            }
        }
        return null;
    }

    @NotNull
    public static final UserAddress toUserAddress(@NotNull GeoCodingResponse receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toUserAddress");
        // The location and both address texts may each be null; the fixed "en" string and the
        // current wall-clock time in milliseconds are passed along with them.
        return new UserAddress(getLocation(receiver), getFullFormattedAddress(receiver), getVillageLevelAddress(receiver), "en", System.currentTimeMillis());
    }
}
