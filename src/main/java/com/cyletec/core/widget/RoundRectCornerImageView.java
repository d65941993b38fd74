/*
 * An image view that clips its drawing to a rounded rectangle covering its full bounds. The corner
 * radius is read once at construction from the roundedRectConner attribute.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cyletec.core.R;

public final class RoundRectCornerImageView extends AppCompatImageView {

    private float radius;

    private final Path path = new Path();

    public RoundRectCornerImageView(Context context) {
        this(context, null);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                                                               R.styleable.RoundRectCornerImageView,
                                                               defStyle,  0);
        // A missing attribute gives radius 0, which clips to a plain rectangle and so leaves the
        // image unchanged.
        radius = typedArray.getDimension(R.styleable.RoundRectCornerImageView_roundedRectConner, 0f);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        // The path is rebuilt on every draw because the size can change between frames. Clipping
        // before super.onDraw means that, for example, a 100x60 view with a 12 px radius paints
        // its image only inside corners rounded by 12 px.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
