/*
 * Draws a rounded speech-bubble shape for map pins, with a triangular tick whose placement is
 * picked by the anchor passed to the constructor. On every draw, the anchor selects one of eight
 * path builders. Each builder first reads the current bounds through prepareSize, then resets and
 * refills the shared path field, which draw then fills with the shadowed paint. Because the
 * outline is rebuilt from the bounds at each draw, a bounds change needs no extra call.
 * getContentPadding exposes the tick's depth so content can be inset past it.
 */
package com.cyletec.map.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.util.SizeF;

import com.cyletec.map.R;
import com.cyletec.map.marker.MarkerAnchor;
import com.cyletec.utils.extensions.common.ResourcesKt;

/**
 * Drawable that is used as a bubble of map pins.
 */
public final class BubbleDrawable extends ShapeDrawable {

    /**
     * Paint for the whole shape. draw fills with this paint rather than the inherited
     * ShapeDrawable paint, so setAlpha adjusts this one.
     */
    private final Paint fillPaint;
    private final MarkerAnchor anchor;
    private final int bgColor;
    /**
     * Reused across draws. Each builder resets it before adding segments, so only the latest
     * outline is kept.
     */
    private Path path = new Path();
    /**
     * Drawing size derived from the bounds by prepareSize. It is set again before every path is
     * built.
     */
    private SizeF sizeF;
    /**
     * Depth of the tick. The body's edge on the tick's side is inset from the drawing edge by this
     * amount.
     */
    private float tickWidth = ResourcesKt.dpToPx(R.dimen.dp_7);
    /**
     * Width and height of the oval used for each rounded corner, so the corner radius is half of
     * it. Straight segments stop cornerWidth / 2 before a corner so they meet the arc's start
     * point.
     */
    private float cornerWidth = ResourcesKt.dpToPx(R.dimen.dp_5);

    /**
     * Constructor.
     *
     * @param anchor  anchor for the bubble.
     * @param bgColor background color.
     */
    public BubbleDrawable(MarkerAnchor anchor, int bgColor) {
        super();
        this.anchor = anchor;
        this.bgColor = bgColor;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(bgColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // Shadow blurred by 3 px and shifted 2 px right and down; it is drawn with every fill of
        // this paint.
        fillPaint.setShadowLayer(3f, 2f, 2f, Color.parseColor("#80000000"));
    }

    /**
     * Puts the tick tip at the top-right corner (width, 0), with the body starting at y =
     * tickWidth and ending at x = width - tickWidth. The outline runs counterclockwise, so the
     * arcs sweep -90 degrees. For a 96 x 56 size with tickWidth 14, the tick's base runs from (68,
     * 14) to (82, 28), giving a slanted wedge.
     */
    private void createBottomLeftPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        path.reset();
        path.moveTo(width, 0);
        path.lineTo(width - 2 * tickWidth, tickWidth);
        path.lineTo(cornerWidth / 2, tickWidth);
        // Top-left corner: starts at the oval's top (270 degrees) and turns back to its left side
        // (180 degrees).
        path.arcTo(0, tickWidth, cornerWidth, tickWidth + cornerWidth, 270, -90, false);
        path.lineTo(0, height - cornerWidth / 2);
        path.arcTo(0, height - cornerWidth, cornerWidth, height, 180, -90, false);
        path.lineTo(width - tickWidth - cornerWidth / 2, height);
        path.arcTo(width - tickWidth - cornerWidth, height - cornerWidth, width - tickWidth,
                height, 90, -90, false);
        path.lineTo(width - tickWidth, 2 * tickWidth);
        path.close();
    }

    /**
     * Mirror of the bottom-left outline: the tip is at (0, 0) and the body starts at x =
     * tickWidth. The outline runs clockwise, so the arcs sweep +90 degrees.
     */
    private void createBottomRightPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(2 * tickWidth, tickWidth);
        path.lineTo(width - cornerWidth / 2, tickWidth);
        path.arcTo(width - cornerWidth, tickWidth, width, tickWidth + cornerWidth, 270, 90, false);
        path.lineTo(width, height - cornerWidth / 2);
        path.arcTo(width - cornerWidth, height - cornerWidth, width, height, 0, 90, false);
        path.lineTo(tickWidth + cornerWidth / 2, height);
        path.arcTo(tickWidth, height - cornerWidth, tickWidth + cornerWidth, height, 90, 90,
                false);
        path.lineTo(tickWidth, 2 * tickWidth);
        path.close();
    }

    /**
     * Puts the tip centred on the top edge at (width / 2, 0) and keeps all four body corners
     * rounded. The tick base spans tickWidth at y = tickWidth; for width 96 and tickWidth 14 it
     * runs from x = 41 to x = 55.
     */
    private void createCenterBottomPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        path.reset();
        path.moveTo(width / 2, 0);
        path.lineTo((width + tickWidth) / 2, tickWidth);
        path.lineTo(width - cornerWidth / 2, tickWidth);
        path.arcTo(width - cornerWidth, tickWidth, width, tickWidth + cornerWidth, 270, 90, false);
        path.lineTo(width, height - cornerWidth / 2);
        path.arcTo(width - cornerWidth, height - cornerWidth, width, height, 0, 90, false);
        path.lineTo(cornerWidth / 2, height);
        path.arcTo(0f, height - cornerWidth, cornerWidth, height, 90, 90, false);
        path.lineTo(0, tickWidth + cornerWidth / 2);
        path.arcTo(0, tickWidth, cornerWidth, tickWidth + cornerWidth, 180, 90, false);
        path.lineTo((width - tickWidth) / 2, tickWidth);
        path.close();

    }

    /**
     * Puts the tip at the middle of the right edge. The body spans x from 0 to width - tickWidth,
     * and the tick base spans tickWidth vertically around height / 2.
     */
    private void createCenterLeftPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        path.reset();
        path.moveTo(width, height / 2);
        path.lineTo(width - tickWidth, (tickWidth + height) / 2);
        path.lineTo(width - tickWidth, height - cornerWidth / 2);
        path.arcTo(width - cornerWidth - tickWidth, height - cornerWidth, width - tickWidth, height,
                0, 90, false);
        path.lineTo(cornerWidth / 2, height);
        path.arcTo(0f, height - cornerWidth, cornerWidth, height, 90, 90, false);
        path.lineTo(0, cornerWidth / 2);
        path.arcTo(0f, 0, cornerWidth, cornerWidth, 180, 90, false);
        path.lineTo(width - tickWidth - cornerWidth / 2, 0);
        path.arcTo(width - tickWidth - cornerWidth, 0, width - tickWidth, cornerWidth, 270, 90,
                false);
        path.lineTo(width - tickWidth, (height - tickWidth) / 2);
        path.close();
    }

    /**
     * Puts the tip at the middle of the left edge. The body starts at x = tickWidth, and the tick
     * base spans tickWidth vertically around height / 2.
     */
    private void createCenterRightPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();

        path.reset();
        path.moveTo(0, height / 2);
        path.lineTo(tickWidth, (height - tickWidth) / 2);
        path.lineTo(tickWidth, cornerWidth / 2);
        path.arcTo(tickWidth, 0, tickWidth + cornerWidth, cornerWidth, 180, 90, false);
        path.lineTo(width - cornerWidth / 2, 0);
        path.arcTo(width - cornerWidth, 0, width, cornerWidth, 270, 90, false);
        path.lineTo(width, height - cornerWidth / 2);
        path.arcTo(width - cornerWidth, height - cornerWidth, width, height, 0, 90, false);
        path.lineTo(tickWidth + cornerWidth / 2, height);
        path.arcTo(tickWidth, height - cornerWidth, tickWidth + cornerWidth, height,
                90, 90, false);
        path.lineTo(tickWidth, (height + tickWidth) / 2);
        path.close();
    }

    /**
     * Puts the tip at the bottom centre (width / 2, height). The body ends at y = height -
     * tickWidth.
     */
    private void createCenterTopPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        path.reset();
        path.moveTo(width / 2, height);
        path.lineTo((width - tickWidth) / 2, height - tickWidth);
        path.lineTo(cornerWidth / 2, height - tickWidth);
        path.arcTo(0, height - tickWidth - cornerWidth, cornerWidth, height - tickWidth, 90, 90,
                false);
        path.lineTo(0, cornerWidth / 2);
        path.arcTo(0, 0, cornerWidth, cornerWidth, 180, 90, false);
        path.lineTo(width - cornerWidth / 2, 0);
        path.arcTo(width - cornerWidth, 0, width, cornerWidth, 270, 90, false);
        path.lineTo(width, height - tickWidth - cornerWidth / 2);
        path.arcTo(width - cornerWidth, height - tickWidth - cornerWidth, width, height - tickWidth,
                0, 90, false);
        path.lineTo((width + tickWidth) / 2, height - tickWidth);
        path.close();
    }

    /**
     * Puts the tip at the bottom-right corner (width, height), replacing that body corner. The
     * wedge's base points are (width - 2 * tickWidth, height - tickWidth) and (width - tickWidth,
     * height - 2 * tickWidth).
     */
    private void createTopLeftPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        path.reset();
        path.moveTo(width, height);
        path.lineTo(width - 2 * tickWidth, height - tickWidth);
        path.lineTo(cornerWidth / 2, height - tickWidth);
        path.arcTo(0, height - tickWidth - cornerWidth, cornerWidth, height - tickWidth, 90, 90,
                false);
        path.lineTo(0, cornerWidth / 2);
        path.arcTo(0, 0, cornerWidth, cornerWidth, 180, 90, false);
        path.lineTo(width - tickWidth - cornerWidth / 2, 0);
        path.arcTo(width - tickWidth - cornerWidth, 0, width - tickWidth, cornerWidth, 270, 90,
                false);
        path.lineTo(width - tickWidth, height - 2 * tickWidth);
        path.close();
    }

    /**
     * Puts the tip at the bottom-left corner (0, height), replacing that body corner. The wedge's
     * base points are (tickWidth, height - 2 * tickWidth) and (2 * tickWidth, height - tickWidth).
     */
    private void createTopRightPath() {
        prepareSize();
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();

        path.reset();
        path.moveTo(0, height);
        path.lineTo(tickWidth, height - 2 * tickWidth);
        path.lineTo(tickWidth, cornerWidth / 2);
        path.arcTo(tickWidth, 0, tickWidth + cornerWidth, cornerWidth, 180, 90, false);
        path.lineTo(width - cornerWidth / 2, 0);
        path.arcTo(width - cornerWidth, 0, width, cornerWidth, 270, 90, false);
        path.lineTo(width, height - tickWidth - cornerWidth / 2);
        path.arcTo(width - cornerWidth, height - tickWidth - cornerWidth, width, height - tickWidth,
                0, 90, false);
        path.lineTo(2 * tickWidth, height - tickWidth);
        path.close();
    }

    /**
     * Takes the bounds' size less 4 px in each direction. Only the size is used: paths are drawn
     * from the canvas origin (0, 0), not from bounds.left and bounds.top. Bounds under 4 px give a
     * negative size.
     */
    private void prepareSize() {
        RectF bounds = new RectF(getBounds());
        float width = bounds.width() - 4.0f;
        float height = bounds.height() - 4.0f;
        sizeF = new SizeF(width, height);
    }

    /**
     * Returns the tick depth, the inset that content needs on the tick's side to stay over the
     * body.
     */
    public float getContentPadding() {
        return tickWidth;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the outline stays transparent and a
        // shadow is drawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill paint gets the new alpha. invalidateSelf asks the callback to redraw with
        // it.
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Switching on a null anchor throws NullPointerException. BOTTOM_LEFT and any enum
        // constant not listed here share the default bottom-left outline.
        switch (anchor) {
            case CENTER_LEFT:
                createCenterLeftPath();
                break;
            case CENTER_RIGHT:
                createCenterRightPath();
                break;
            case CENTER_TOP:
                createCenterTopPath();
                break;
            case CENTER_BOTTOM:
                createCenterBottomPath();
                break;
            case BOTTOM_RIGHT:
                createBottomRightPath();
                break;
            case TOP_LEFT:
                createTopLeftPath();
                break;
            case TOP_RIGHT:
                createTopRightPath();
                break;
            case BOTTOM_LEFT:
            default:
                createBottomLeftPath();
                break;
        }
        // The path was just rebuilt above for the current bounds, so the fill always matches the
        // latest size.
        canvas.drawPath(path, fillPaint);
    }

}
