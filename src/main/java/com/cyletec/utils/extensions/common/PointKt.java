package com.cyletec.utils.extensions.common;

import android.graphics.Point;

/**
 * Contains methods related to {@link Point} class.
 */
public final class PointKt {

    /**
     * This private method computes the distance between two points.
     *
     * @param x1 X position of the first point.
     * @param y1 Y position of the first point.
     * @param x2 X position of the second point.
     * @param y2 Y position of the second point.
     * @return The computed distance.
     */
    private static double distance(int x1, int y1, int x2, int y2) {
        // Differences are squared as int products, so each axis difference must stay within 46340
        // to avoid overflow. Example: (0,0) to (3,4) gives 5.0.
        final var xDiff = x2 - x1;
        final var yDiff = y2 - y1;
        return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * It just calls PointKt#distance.
     *
     * @param $receiver A point.
     * @param point A second point.
     * @return The computed distance.
     */
    public static double distanceTo(Point $receiver, Point point) {
        return distance($receiver.x, $receiver.y, point.x, point.y);
    }
}
