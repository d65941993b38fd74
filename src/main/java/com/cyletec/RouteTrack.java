package com.cyletec;

import static com.cyletec.GeoUtils.boundingBoxOf;
import static com.cyletec.GeoUtils.haversineMeters;
import static com.cyletec.ListUtils.first;
import static com.cyletec.ListUtils.getAt;
import static com.cyletec.ListUtils.last;

import android.util.Range;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The track of a route as a list of line segments that positions can be matched against
 */
public final class RouteTrack {

    public enum Precision {
        HIGH,
        MEDIUM,
        LOW
    }

    private final CoverageArea coverageArea;
    private final double startRadius;
    private final double endRadius;
    private final double threshold;
    private final List<Coordinate> coordinates;
    private final List<LineSegment> segments = new ArrayList<>();

    /**
     * Constructor with a list of coordinates
     *
     * @param coordinates  The coordinates of the route track
     * @param startRadius  The radius around the start in which positions are not matched
     * @param endRadius    The radius around the end in which positions are not matched
     * @param trackPadding The interval in which the track padding must be
     * @param quality      The precision of the coordinates
     */
    public RouteTrack(
        List<Coordinate> coordinates,
        double startRadius,
        double endRadius,
        Range<Double> trackPadding,
        Precision quality) {
        // The box is padded by the largest of both radii and the upper padding, so no position
        // that could match lies outside it.
        this.coverageArea = boundingBoxOf(coordinates, Math.max(Math.max(startRadius, endRadius), trackPadding.getUpper()));
        this.coordinates = coordinates;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        if (!coordinates.isEmpty()) {
            if (coordinates.size() == 1) {
                // A single point becomes a zero-length segment, so matching measures distance to
                // that point.
                segments.add(new LineSegment(coordinates.get(0), coordinates.get(0)));
                threshold = trackPadding.getLower();
            } else {
                // Half the start-to-end distance minus 20 m, clamped into the padding range: with
                // padding [50, 200], 1000 m apart gives 480, clamped to 200; 100 m apart gives 30,
                // raised to 50.
                double distance = haversineMeters(first(coordinates), last(coordinates)) / 2 - 20.0;
                this.threshold = Math.max(trackPadding.getLower(), Math.min(distance, trackPadding.getUpper()));
                // The track is clipped at the threshold distance from start and end, not at
                // startRadius or endRadius.
                segments.addAll(segmentsNear(coordinates, threshold));
            }
        } else {
            // With no coordinates there are no segments, so match never returns a result.
            threshold = trackPadding.getLower();
        }
    }

    public static RouteTrack fromLeg(
        VibeLeg leg,
        double startRadius,
        double endRadius,
        Range<Double> trackPadding) {
        String polyline = leg.getPolyline();
        Precision quality;
        List<Coordinate> coordinates;
        if (polyline == null) {
            Coordinate start = leg.getDeparturePoi().getCoordinate();
            Coordinate end = leg.getArrivalPoi().getCoordinate();
            coordinates = Arrays.asList(start, end);
            quality = Precision.LOW;
        } else {
            quality = Precision.MEDIUM;
            coordinates = new ArrayList<>();
            int len = polyline.length();
            int index = 0;
            int lat = 0;
            int lng = 0;

            // decodes the encoded polyline into coordinates
            while (index < len) {
                int result = 1;
                int shift = 0;
                int b;
                do {
                    b = polyline.charAt(index++) - 63 - 1;
                    result += b << shift;
                    shift += 5;
                } while (b >= 0x1f);
                // The low bit selects negation; values are deltas summed onto the previous
                // coordinate.
                lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

                result = 1;
                shift = 0;
                do {
                    // A polyline that ends in the middle of a value throws
                    // StringIndexOutOfBoundsException.
                    b = polyline.charAt(index++) - 63 - 1;
                    result += b << shift;
                    shift += 5;
                } while (b >= 0x1f);
                lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

                // Integers are scaled by 1e-5 to give degrees.
                coordinates.add(new Coordinate(lat * 1e-5, lng * 1e-5));
            }
        }
        return new RouteTrack(coordinates, startRadius, endRadius, trackPadding, quality);
    }

    /**
     * Matches an actual position to the route based on a list of segments
     *
     * @param actual actual position
     * @return A proximity result if actual position is matching, null otherwise
     */
    public ProximityResult match(Coordinate actual, Float accuracy) {
        if (coverageArea.contains(actual.getLatitude(), actual.getLongitude())) {
            Coordinate start = getAt(coordinates, 0);
            Coordinate end = getAt(coordinates, coordinates.size() - 1);
            if (start != null && end != null) {
                double startDistance = haversineMeters(start, actual);
                double endDistance = haversineMeters(end, actual);

                if (startDistance <= startRadius || endDistance <= endRadius) {
                    // positions close to the start or end are ignored
                } else {
                    // The first segment within the threshold wins, not the closest one.
                    for (LineSegment segment : segments) {
                        double distance = segment.distanceTo(actual);
                        if (distance < threshold) {
                            return new ProximityResult(distance, segment.getLength(), accuracy, threshold);
                        }
                    }
                    // no segment was in range of the threshold
                }
            }
        }
        return null;
    }

    public boolean matches(VibePoi poi) {
        // An accuracy of 0 is passed through to the result.
        return match(poi.getCoordinate(), 0f) != null;
    }

    private static LineSegment clipSegmentAt(
        Coordinate at,
        double distance,
        LineSegment segment
    ) {
        // The segment end inside the radius is kept fixed; the other end is moved toward it.
        boolean atStart = haversineMeters(segment.getStart(), at) < distance;
        Coordinate in = atStart ? segment.getStart() : segment.getEnd();
        Coordinate out = atStart ? segment.getEnd() : segment.getStart();
        // Bisection works in degrees, interpolating linearly between the two ends.
        double chunkX = (out.getLatitude() - in.getLatitude()) / 2;
        double chunkY = (out.getLongitude() - in.getLongitude()) / 2;
        // bisects the segment to find the point where it crosses the radius
        boolean towardsIn = true;
        // At most 15 halvings, so the last step is 1/32768 of the segment; if no probe lands in
        // range, the last probe point is used.
        for (int i = 15; i > 0; i--) {
            if (towardsIn) {
                out = new Coordinate(out.getLatitude() - chunkX, out.getLongitude() - chunkY);
            } else {
                out = new Coordinate(out.getLatitude() + chunkX, out.getLongitude() + chunkY);
            }
            double diff = haversineMeters(at, out) - distance;
            // Accepts a point between 0 and 20 m outside the radius, so the clipped end never lies
            // inside it.
            if (diff < 20 && diff >= 0) {
                break;
            }
            chunkX = chunkX / 2;
            chunkY = chunkY / 2;
            // Keeps stepping inward while the probe is still outside the radius, and outward once
            // it is inside.
            towardsIn = diff > 0;
        }
        if (atStart) {
            return new LineSegment(out, segment.getEnd());
        } else {
            return new LineSegment(segment.getStart(), out);
        }

    }

    /**
     * Finds the segments that are outside the radius of the start and end
     *
     * @param coordinates A coordinates list which represents a line string
     * @param radius      The max distance
     * @return The segments of the line string, clipped at the radius of the start and end
     */
    private static List<LineSegment> segmentsNear(
        List<Coordinate> coordinates,
        double radius
    ) {
        // A single point yields no segments here.
        if (coordinates.size() <= 1) {
            // A coordinate list of fewer than 2 points is not a line by definition.
            return Collections.emptyList();
        }
        ArrayList<LineSegment> segments = new ArrayList<>();

        Coordinate start = coordinates.get(0);
        Coordinate end = coordinates.get(coordinates.size() - 1);
        int idx;

        boolean clipped = false;
        for (idx = 1; idx < coordinates.size(); idx++) {
            LineSegment segment = new LineSegment(coordinates.get(idx - 1), coordinates.get(idx));
            // Only the first segment that leaves the start radius is clipped; every later segment
            // is kept as it is.
            if (!clipped) {
                double distanceFromStart = haversineMeters(segment.getStart(), start);
                double distanceToStart = haversineMeters(segment.getEnd(), start);
                if (distanceFromStart < radius && distanceToStart < radius) {
                    continue;
                } else if (distanceFromStart < radius && distanceToStart > radius) {
                    segment = clipSegmentAt(start, radius, segment);
                    clipped = true;
                }
            }
            segments.add(segment);
        }
        // Walks back from the end, dropping segments wholly inside the end radius until the first
        // one that enters it, which is clipped.
        for (idx = segments.size() - 1; idx >= 0; idx--) {
            try {
                LineSegment segment = segments.get(idx);
                double distanceFromEnd = haversineMeters(segment.getStart(), end);
                double distanceToEnd = haversineMeters(segment.getEnd(), end);
                if (distanceFromEnd < radius && distanceToEnd < radius) {
                    segments.remove(idx);
                } else if (distanceFromEnd > radius && distanceToEnd < radius) {
                    LineSegment adjusted = clipSegmentAt(end, radius, segment);
                    segments.set(idx, adjusted);
                    break;
                }
            } catch (Throwable t) {
                throw t;
            }
        }
        // May be empty when the whole route stays within the radius of its start or end.
        return segments;
    }

}
