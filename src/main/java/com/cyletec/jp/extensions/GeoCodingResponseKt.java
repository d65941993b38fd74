/*
 * Extracts address parts from a geocoding response and assembles a UserAddress. Each lookup goes
 * through getProperAddressResponse, which picks the first result typed street_address. The other
 * getters search that result's components by type (route, street_number, postal_code, locality)
 * and return null whenever a part is missing. getFullFormattedAddress also calls
 * getVillageLevelAddress, and toUserAddress combines the three getters with the current time, so
 * one conversion scans the response list several times.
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
        String streetName;
        AddressComponent routeComponent;
        String streetNumber;
        List<AddressComponent> addressComponents;
        Intrinsics.checkNotNullParameter(receiver, "$this$fullFormattedAddress");
        AddressResponse addressResponse = getProperAddressResponse(receiver);
        AddressComponent streetNumberComponent = null;
        // The long name of the first component typed route becomes the street name; a missing
        // result, component list or route component leaves it null.
        if (addressResponse == null || (addressComponents = addressResponse.getAddressComponents()) == null) {
            streetName = null;
        } else {
            Iterator<AddressComponent> it = addressComponents.iterator();
            while (true) {
                if (it.hasNext()) {
                    routeComponent = it.next();
                    if (routeComponent.getTypes().contains("route")) {
                        break;
                    }
                } else {
                    routeComponent = null;
                    break;
                }
            }
            streetName = routeComponent != null ? routeComponent.getLongName() : null;
        }
        // Without a street name there is no full address, so the street number is never looked up.
        if (streetName == null) {
            return null;
        }
        // The street_address result is searched for again rather than reused from the step above.
        AddressResponse addressResponse2 = getProperAddressResponse(receiver);
        if (addressResponse2 != null) {
            List<AddressComponent> addressComponents2 = addressResponse2.getAddressComponents();
            if (addressComponents2 != null) {
                Iterator<AddressComponent> streetNumberIterator = addressComponents2.iterator();
                while (true) {
                    if (streetNumberIterator.hasNext()) {
                        AddressComponent next = streetNumberIterator.next();
                        // Only the first component typed street_number is used.
                        if (next.getTypes().contains("street_number")) {
                            streetNumberComponent = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (streetNumberComponent != null) {
                    streetNumber = streetNumberComponent.getLongName();
                    // All three parts must exist. For example, route "Main Street", number "12"
                    // and village part "10115 Berlin" give "Main Street 12, 10115 Berlin". Any
                    // missing part yields null rather than a partial address.
                    if (streetNumber != null && getVillageLevelAddress(receiver) != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(streetName);
                        sb.append(' ');
                        sb.append(streetNumber);
                        sb.append(", ");
                        sb.append(getVillageLevelAddress(receiver));
                        return sb.toString();
                    }
                }
            }
        }
        // Reached when there is no result, no component list, no street number, or no
        // village-level part.
        return null;
    }

    @Nullable
    public static final LatLng getLocation(@NotNull GeoCodingResponse receiver) {
        Geometry geometry;
        Intrinsics.checkNotNullParameter(receiver, "$this$location");
        AddressResponse addressResponse = getProperAddressResponse(receiver);
        // Null when no street_address result exists or that result has no geometry.
        if (addressResponse != null && (geometry = addressResponse.getGeometry()) != null) {
            return geometry.getLocation();
        }
        return null;
    }

    @Nullable
    public static final AddressResponse getProperAddressResponse(@NotNull GeoCodingResponse receiver) {
        AddressResponse addressResponse;
        Intrinsics.checkNotNullParameter(receiver, "$this$properAddressResponse");
        // Only results whose types include street_address qualify, and the first in list order
        // wins. Results of other types are ignored even when they are the only ones, which makes
        // every getter here return null.
        Iterator<AddressResponse> it = receiver.getListAddressResponse().iterator();
        while (true) {
            if (it.hasNext()) {
                addressResponse = it.next();
                if (addressResponse.getTypes().contains("street_address")) {
                    break;
                }
            } else {
                addressResponse = null;
                break;
            }
        }
        return addressResponse;
    }

    @Nullable
    public static final String getVillageLevelAddress(@NotNull GeoCodingResponse receiver) {
        AddressComponent postalCodeComponent;
        AddressComponent localityComponent;
        String postalCode;
        String locality;
        List<AddressComponent> addressComponents;
        Intrinsics.checkNotNullParameter(receiver, "$this$villageLevelAddress");
        AddressResponse addressResponse = getProperAddressResponse(receiver);
        // The long name of the first component typed postal_code supplies the first half of the
        // village-level text.
        if (addressResponse == null || (addressComponents = addressResponse.getAddressComponents()) == null) {
            postalCodeComponent = null;
        } else {
            Iterator<AddressComponent> it = addressComponents.iterator();
            while (true) {
                if (it.hasNext()) {
                    postalCodeComponent = it.next();
                    if (postalCodeComponent.getTypes().contains("postal_code")) {
                        break;
                    }
                } else {
                    postalCodeComponent = null;
                    break;
                }
            }
        }
        // Without a postal code the locality is never looked up, so a locality on its own still
        // produces null.
        if (postalCodeComponent == null || (postalCode = postalCodeComponent.getLongName()) == null) {
            return null;
        }
        AddressResponse addressResponse2 = getProperAddressResponse(receiver);
        if (addressResponse2 != null) {
            List<AddressComponent> addressComponents2 = addressResponse2.getAddressComponents();
            if (addressComponents2 != null) {
                Iterator<AddressComponent> localityIterator = addressComponents2.iterator();
                while (true) {
                    if (localityIterator.hasNext()) {
                        AddressComponent next = localityIterator.next();
                        // Only the first component typed locality is used.
                        if (next.getTypes().contains("locality")) {
                            localityComponent = next;
                            break;
                        }
                    } else {
                        localityComponent = null;
                        break;
                    }
                }
                if (localityComponent != null) {
                    locality = localityComponent.getLongName();
                    if (locality != null) {
                        // Produces "postal-code locality", for example "10115 Berlin".
                        StringBuilder sb = new StringBuilder();
                        sb.append(postalCode);
                        sb.append(' ');
                        sb.append(locality);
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
        // Location, full address and village address may each be null independently. The language
        // is always "en", and the current wall-clock time in milliseconds is stored with them.
        return new UserAddress(getLocation(receiver), getFullFormattedAddress(receiver), getVillageLevelAddress(receiver), "en", System.currentTimeMillis());
    }
}
