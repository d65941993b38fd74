package ch.sbb.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WrapContentHeightViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Sizes the pager to its tallest child instead of the height given by the parent.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);

            // Height mode UNSPECIFIED lets each child report its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            Intrinsics.checkExpressionValueIsNotNull(child, "child");
            int height = child.getMeasuredHeight();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }

        // With no children, or only zero-height ones, the parent's height spec is kept. Otherwise
        // the tallest child's height is used EXACTLY, e.g. children of 120, 300 and 180 px give 300
        // px.
        if (maxHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Bit 2 of the mask means the attribute set was left out.
    public WrapContentHeightViewPager(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
