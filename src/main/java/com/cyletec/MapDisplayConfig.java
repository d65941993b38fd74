package com.cyletec;

import android.util.Range;

/**
 * Immutable map settings; the zoom range object is kept as passed, and no value is checked.
 */
public final class MapDisplayConfig {
    private final double width;
    private final double height;
    private final Range<Double> zoomRange;
    private final float padding;


    /**
     * Creates an instance of {@link MapDisplayConfig} with default width, height, zoom range and padding
     */
    public MapDisplayConfig() {
        // Defaults: a 350 by 350 map, zoom limited to 200 through 500, padding 20.
        this(350d, 350d, new Range<>(200d, 500d), 20f);
    }

    /**
     * Creates an instance of {@link MapDisplayConfig} containing width and height of generated
     * maps, limits for the zoom level and padding
     *
     * @param width     width of a generated map
     * @param height    height of a generated map
     * @param zoomRange limits for zoom level
     * @param padding   padding of a map
     */
    public MapDisplayConfig( final double width, final double height, final Range<Double> zoomRange, final float padding ) {
        this.width = width;
        this.height = height;
        this.zoomRange = zoomRange;
        this.padding = padding;
    }

    public double getWidth() {
        return width;
    }

    /**
     * Returns generated map height
     *
     * @return generated map height
     */
    public double getHeight() {
        return height;
    }

    /**
     * Returns a range of allowed zoom levels
     *
     * @return zoom range
     */
    public Range<Double> getZoomRange() {
        return zoomRange;
    }

    /**
     * Returns a padding of the map.
     *
     * @return padding
     */
    public float getPadding() {
        return padding;
    }
}
