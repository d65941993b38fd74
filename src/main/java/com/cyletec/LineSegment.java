package com.cyletec;

import com.cyletec.model.domain.Coordinate;

/**
 * A line segment between two coordinates.
 */
public final class LineSegment {

    private final double intercept;
    private final double slope;
    private final double perpendicularSlope;
    private final Coordinate start;
    private final Coordinate end;
    private final float length;

    /**
     * @param start the start of the line segment
     * @param end   the end of the line segment
     */
    public LineSegment(final Coordinate start, final Coordinate end) {
        this.start = start;
        this.end = end;

        final double riseY;
        final double runX;
        // Flipping the order negates both differences, so the slope comes out the same either way.
        // Slope is latitude change over longitude change in degrees. It becomes ±infinity when the
        // longitudes match, and NaN when both points are identical.
        if (start.getLatitude() < end.getLatitude()) {
            riseY = start.getLatitude() - end.getLatitude();
            runX = start.getLongitude() - end.getLongitude();
        } else {
            riseY = end.getLatitude() - start.getLatitude();
            runX = end.getLongitude() - start.getLongitude();
        }
        final double lineSlope = riseY / runX;

        this.perpendicularSlope = -(1.0 / lineSlope);
        // A horizontal line stores its latitude as the intercept, and a vertical line stores its
        // longitude. Only the general case uses y = slope·x + intercept.
        if (lineSlope == 0.0) {
            this.intercept = start.getLatitude();
        } else if (lineSlope == Double.NEGATIVE_INFINITY
                || lineSlope == Double.POSITIVE_INFINITY) {
            this.intercept = start.getLongitude();
        } else {
            this.intercept = start.getLatitude()
                    - start.getLongitude() * lineSlope;
        }
        this.slope = lineSlope;
        this.length = GeoUtils.initialBearing(start, end);
    }

    private boolean isVerticalSlope() {
        return slope == Double.NEGATIVE_INFINITY || slope == Double.POSITIVE_INFINITY;
    }

    /**
     * Returns the shortest distance of the given point to the line segment.
     *
     * @param point the point to check against the line segment
     * @return the distance in meters to the line segment
     */
    public double distanceTo(final Coordinate point) {
        final Coordinate intersect;
        if (slope == 0.0) {
            intersect = new Coordinate(
                    intercept,
                    point.getLongitude());
        } else if (isVerticalSlope()) {
            intersect = new Coordinate(
                    point.getLatitude(),
                    intercept);
        } else {
            // Foot of the perpendicular from the point. With start (0,0) and end (1,1), slope is 1
            // and the perpendicular slope is -1. Point lat 0, lon 1 gives pIntercept 1, xCoord
            // 0.5, yCoord 0.5.
            final double pIntercept =
                    point.getLatitude()
                            - perpendicularSlope * point.getLongitude();
            final double xCoord = (pIntercept - intercept) / (slope - perpendicularSlope);
            final double yCoord = xCoord * slope + intercept;
            intersect = new Coordinate(yCoord, xCoord);
        }

        boolean isWithin = false;
        // The projection only counts if it lies between the endpoints. Vertical segments are
        // compared by latitude, and all others by longitude.
        if (isVerticalSlope()) {
            if (start.getLatitude() < end.getLatitude()
                    && intersect.getLatitude() >= start.getLatitude()
                    && intersect.getLatitude() <= end.getLatitude()
                    || start.getLatitude() > end.getLatitude()
                    && intersect.getLatitude() >= end.getLatitude()
                    && intersect.getLatitude() <= start.getLatitude()) {
                isWithin = true;
            }
        } else if (start.getLongitude() < end.getLongitude()
                && intersect.getLongitude() >= start.getLongitude()
                && intersect.getLongitude() <= end.getLongitude()
                || start.getLongitude() > end.getLongitude()
                && intersect.getLongitude() >= end.getLongitude()
                && intersect.getLongitude() <= start.getLongitude()) {
            isWithin = true;
        }
        double result;
        if (isWithin) {
            result = GeoUtils.haversineMeters(point, intersect);
        } else {
            // If the foot falls outside the segment, or the segment is a single point with NaN
            // slope, the nearer endpoint gives the distance.
            result = Math.min(
                    GeoUtils.haversineMeters(point, start),
                    GeoUtils.haversineMeters(point, end));
        }
        return result;
    }

    /**
     * @return the value computed from the start to the end point of the line segment
     */
    public float getLength() {
        return this.length;
    }

    /**
     * @return the end of the line segment
     */
    public Coordinate getEnd() {
        return this.end;
    }

    /**
     * @return the beginning of the line segment
     */
    public Coordinate getStart() {
        return this.start;
    }
}
