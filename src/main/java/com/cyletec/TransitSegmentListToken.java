package com.cyletec;

import com.cyletec.model.domain.sidekick.TransitSegment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson TypeToken for transit segments.
 */
final class TransitSegmentListToken extends TypeToken<List<TransitSegment>> {
}
