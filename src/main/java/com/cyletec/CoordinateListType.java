/*
 * Gson type token that captures the generic type List<Coordinate> for deserialization.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CoordinateListType extends TypeToken<List<Coordinate>> {
}
