/*
 * Fills a rounded rectangle in one background color and gives it a translucent black drop shadow.
 * Each draw rebuilds the shared Path from the current bounds, shrunk to leave room for the shadow.
 * It then shifts the path to the bounds' origin and fills it with a Paint whose shadow layer is
 * set once in the constructor.
 */
package com.cyletec.map.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.NonNull;

import com.cyletec.map.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

public final class RectangleDrawable extends ShapeDrawable {

    private final int bgColor;

    private final Paint fillPaint;

    private Path path;
    /**
     * Diameter of each corner arc, since every arc is traced inside a square of this side; the
     * visible corner radius is half of it.
     */
    private float cornerWidth;
    private final int shadowColor;

    public RectangleDrawable(int bgColor) {
        this.bgColor = bgColor;

        fillPaint = new Paint();
        path = new Path();

        cornerWidth = ResourcesKt.dpToPx(R.dimen.dp_10);
        shadowColor = Color.parseColor("#80000000");

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.bgColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // Blur of 3 offset by 2 px right and down, which the 4 px inset in draw makes room for.
        fillPaint.setShadowLayer(3f, 2f, 2f, shadowColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF bounds = new RectF(getBounds());

        // leave room for the shadow
        float shadowInset = 4;
        // The path is traced from 0,0 and then moved to the bounds' left and top. Room is therefore kept only
        // on the right and bottom edges, the direction the shadow is offset.
        float width = bounds.width() - shadowInset;
        float height = bounds.height() - shadowInset;

        // For 100 by 50 bounds the path spans 96 by 46 before the offset.
        createPath(width, height);
        path.offset(bounds.left, bounds.top);

        canvas.drawPath(path, fillPaint);
    }

    private void createPath(float width, float height) {
        // The reset is needed because draw offsets this same path in place; without it, segments
        // and offsets would pile up across draws.
        path.reset();

        path.moveTo(cornerWidth/2, 0);
        path.lineTo(width - cornerWidth/2, 0);
        // Starting at 270 degrees and sweeping 90 rounds the top-right corner clockwise; each
        // later arc starts a quarter turn further round.
        path.arcTo(new RectF(width - cornerWidth, 0, width, cornerWidth),270,90);
        path.lineTo(width, height - cornerWidth/2);
        path.arcTo(new RectF(width - cornerWidth, height - cornerWidth, width, height),0,90);
        path.lineTo(cornerWidth/2, height);
        path.arcTo(new RectF(0, height - cornerWidth, cornerWidth, height),90,90);
        path.lineTo(0, cornerWidth/2);
        path.arcTo(new RectF(0, 0, cornerWidth, cornerWidth),180,90);
        path.close();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }
}
