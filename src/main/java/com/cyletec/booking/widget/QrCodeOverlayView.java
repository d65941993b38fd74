/*
 * Draws a tinted full-view overlay with a transparent rounded square cut into its centre and a
 * guide frame around that hole. The constructor reads the sizes, colour and guide drawable once.
 * onDraw recomputes the centred square from the current view size on every pass.
 */
package com.cyletec.booking.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cyletec.booking.R;
import com.cyletec.utils.extensions.common.ContextKt;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.Intrinsics;

public final class QrCodeOverlayView extends View {
    public QrCodeOverlayView(Context context, AttributeSet attr) {

        super(context, attr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attr, "attr");
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // DST_OUT makes shapes drawn with this paint erase the overlay already on the canvas
        // instead of painting over it, which opens the window.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        transparentPaint = paint;
        previewSize = context.getResources().getDimension(R.dimen.preview_qrcode_size);
        previewRadius = context.getResources().getDimension(R.dimen.preview_qrcode_radius);
        overlayBackgroundColor = context.getResources().getColor(R.color.colorQrcodeOverlay);
        qrCodeGuideStrokeWidth = ContextKt.getDimensionPixel(context, R.dimen.dp_10);
        qrGuideIcon = ResourcesKt.getDrawableCompat(R.drawable.icon_sharedmobility_qrguide);
    }

    private Paint transparentPaint;

    private final float previewSize;

    private final float previewRadius;

    private final int overlayBackgroundColor;

    private final int qrCodeGuideStrokeWidth;

    private final Drawable qrGuideIcon;

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The fill must come before the cut-out, because the cut-out only removes colour that is
        // already drawn.
        canvas.drawColor(overlayBackgroundColor);
        // With width 1080, height 1920 and previewSize 600, this gives x = 240 and y = 660, so x2
        // = 840 and y2 = 1260.
        final float x = (getWidth() - previewSize) / 2;
        float y = (getHeight() - previewSize) / 2;
        float x2 = x + previewSize;
        float y2 = y + previewSize;
        final RectF qrCodeGuide = new RectF(x, y, x2, y2);
        canvas.drawRoundRect(qrCodeGuide, previewRadius, previewRadius, transparentPaint);
        // The guide is widened by the stroke width on every side so that it surrounds the hole
        // instead of covering its edge. With a 30 px stroke, the bounds above become 210, 630, 870
        // and 1290.
        qrGuideIcon.setBounds((int)(x - qrCodeGuideStrokeWidth), (int)(y - qrCodeGuideStrokeWidth), 
            (int)(x2 + qrCodeGuideStrokeWidth), (int)(y2 + qrCodeGuideStrokeWidth));
        qrGuideIcon.draw(canvas);
    }
}
