package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyletec.core.R;

/**
 * TextView that draws an outline around its text (used for labels on the map, so they stay
 * readable on any background). The outline is drawn first as a stroke, then the text on top.
 */
public class OutlineTextView extends AppCompatTextView {

    private int outlineColor;
    private float outlineWidth;
    private boolean drawing;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView, defStyleAttr, 0);
        outlineColor = typedArray.getColor(R.styleable.OutlineTextView_outlineColor, 0xFFFFFFFF);
        outlineWidth = typedArray.getDimension(R.styleable.OutlineTextView_outlineWidth,
                2 * context.getResources().getDisplayMetrics().density);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Switching the text colour while drawing must not schedule another draw.
        drawing = true;
        ColorStateList textColors = getTextColors();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(outlineWidth);
        setTextColor(outlineColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColors);
        super.onDraw(canvas);
        drawing = false;
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }
}
