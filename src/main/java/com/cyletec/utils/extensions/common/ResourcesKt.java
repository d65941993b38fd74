/*
 * Static helpers that read resources, strings, colors, drawables and layouts through the shared
 * context from Util.INSTANCE.getContext(), so callers need no Context of their own. Methods that
 * look up by name use getIdentifier in the app's own package; getIdentifier returns 0 when nothing
 * matches. The String-keyed getString overloads turn that 0 into an empty string, while the
 * int-keyed ones rely on the platform call directly.
 */
package com.cyletec.utils.extensions.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.cyletec.Util;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.text.StringsKt;

import java.util.Arrays;

public final class ResourcesKt {

    /**
     * Converts dp to pixels with the context's current display density. For example, 16dp at
     * density 2.0 gives 32px.
     */
    @GeneratedJacocoIgnore
    public static final float dpToPx(float dp) {
        Resources resources = Util.INSTANCE.getContext().getResources();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * The int is used as a dimension resource id, not as a dp count. getDimensionPixelSize turns
     * that resource into a whole number of pixels, and the result is widened to float.
     */
    @GeneratedJacocoIgnore
    public static final float dpToPx(int dp) {
        return Util.INSTANCE.getContext().getResources().getDimensionPixelSize(dp);
    }

    /**
     * ContextCompat.getColor resolves the color resource to a packed ARGB int in the same way on
     * every API level the library supports.
     */
    @GeneratedJacocoIgnore
    public static final int getColorResource(int resourceId) {
        return androidx.core.content.ContextCompat.getColor(Util.INSTANCE.getContext(), resourceId);
    }
    /**
     * Returns a resource id, not a Drawable. The id can be passed to getDrawableCompat, and it is
     * 0 when the app package has no drawable with that name. For example, "ic_bus" gives the id of
     * drawable/ic_bus only if such a file exists.
     */
    @GeneratedJacocoIgnore
    public static final int getDrawableByName(String name) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        Context context = Util.INSTANCE.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    /**
     * A null result from ContextCompat.getDrawable ends in Intrinsics.throwNpe, which always
     * throws. The trailing throw null is therefore never reached, and callers get either a
     * Drawable or an exception, never null.
     */
    @GeneratedJacocoIgnore
    public static final Drawable getDrawableCompat(int drawableId) {
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(Util.INSTANCE.getContext(), drawableId);
        if (drawable != null)
            return drawable;
        else
            kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    /**
     * The layout is inflated with no parent and attachToRoot false, so layout_ attributes on the
     * root element take effect only once a caller adds the view to a parent.
     */
    @GeneratedJacocoIgnore
    public static final View getLayoutResource(int layout){
        View view = LayoutInflater.from(Util.INSTANCE.getContext())
                .inflate(layout, null, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(Util…late(layout, null, false)");
        return view;
    }

    /**
     * Looks up a string resource by its name. For example, "general_ok" resolves only if
     * res/values holds a string named general_ok; any miss returns "" rather than throwing.
     */
    public static final String getString(String key) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
        Context context = Util.INSTANCE.getContext();
        int stringResId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (stringResId != 0) {
            String value = context.getString(stringResId);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "context.getString(stringResId)");
            return value;
        } else {
            return "";
        }
    }

    /**
     * Dots in the key are turned into underscores before the lookup, so "general.transitModes.bus"
     * searches for general_transitModes_bus. The args are copied and used as format arguments, and
     * "" is returned when no resource matches.
     */
    public static final String getString(String stringId, Object... args) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(stringId, "stringId");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(args, "args");
        Context context = Util.INSTANCE.getContext();
        int stringResId = context.getResources().getIdentifier(StringsKt.replace(stringId, ".", "_", false), "string", context.getPackageName());
        if (stringResId != 0) {
            String value = context.getString(stringResId, Arrays.copyOf(args, args.length));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "context.getString(stringResId, *args)");
            return value;
        } else {
            return "";
        }
    }

    /**
     * Direct lookup by id. An id that does not exist ends in Resources.NotFoundException from
     * Context.getString, not in an empty string.
     */
    @GeneratedJacocoIgnore
    public static final String getString(int stringId) {
        String text = Util.INSTANCE.getContext().getString(stringId);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(stringRes)");
        return text;
    }

    /**
     * Same as the int overload, but the resource text is used as a format string filled from a
     * copy of args.
     */
    @GeneratedJacocoIgnore
    public static final String getString(int stringId, Object... args) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(args, "formatArgs");
        String text = Util.INSTANCE.getContext().getString(stringId, Arrays.copyOf(args, args.length));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(resId, *formatArgs)");
        return text;
    }

    /**
     * Works like dpToPx(float) but uses COMPLEX_UNIT_SP, so the user's font scale is
     * applied as well.
     */
    @GeneratedJacocoIgnore
    public static final float spToPx(float sp) {
        Resources resources = Util.INSTANCE.getContext().getResources();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

}
