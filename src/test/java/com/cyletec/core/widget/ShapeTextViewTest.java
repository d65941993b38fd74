/*
 * Both tests build a started activity with an AppCompat theme and give Util the application before
 * constructing the view. They then call onDraw with an anonymous Canvas that records only the one
 * draw call under test. The first test checks the fill colour that comes from a background
 * attribute. The second lays the view out, changes its shape and checks the circle's radius.
 */
package com.cyletec.core.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyletec.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shape text view as a layout inflates it: a background given in the layout becomes the
 * colour the shape is filled with; a shape set once it is shown is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeTextViewTest {

    @Test
    public void layoutBackgroundFillsTheShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Util.INSTANCE.setContext(activity.getApplication());

        // The built attribute set supplies android:background as the opaque red #ff0000, as a
        // layout would.
        ShapeTextView view = new ShapeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#ff0000").build());

        List<Integer> fills = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                fills.add(paint.getColor());
            }
        });
        // Color.RED is that same opaque red, so the first rounded rectangle must be filled with
        // it.
        assertEquals(Color.RED, (int) fills.get(0));
    }

    @Test
    public void aCircleSetOnAShownRectangleIsDrawnAtTheViewsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Util.INSTANCE.setContext(activity.getApplication());
        ShapeTextView view = new ShapeTextView(activity, null);
        view.setText("S1");
        activity.setContentView(view, new ViewGroup.LayoutParams(120, 80));
        // Idling the main looper runs the pending layout, so the view is shown at its size before
        // the shape changes.
        shadowOf(Looper.getMainLooper()).idle();

        view.setShape(IconShape.CIRCLE);
        shadowOf(Looper.getMainLooper()).idle();

        List<Float> radii = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                radii.add(radius);
            }
        });
        // With layout params of 120 by 80, the test expects a height of 120 and a radius of 60,
        // half of 120, so the circle is sized from the view's width.
        assertEquals(120, view.getHeight());
        assertEquals(60f, radii.get(0), 0.001f);
    }
}
