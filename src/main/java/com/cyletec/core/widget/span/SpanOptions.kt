package com.cyletec.core.widget.span

import android.graphics.Typeface

/**
 * Sizes, colours and font of a [ShapeTextSpan]. A null value leaves the span's default in place.
 */
class SpanOptions {
    var width: Int? = null
    var height: Int? = null
    var textSize: Float? = null
    var textColor: Int? = null
    var backgroundColor: Int? = null
    var borderColor: Int? = null
    var borderWidth: Float? = null
    var radius: Float? = null
    var paddingVertical: Int? = null
    var paddingHorizontal: Int? = null
    var margin: Int? = null
    var font: Typeface? = null
    var align: ShapeTextSpan.Align = ShapeTextSpan.Align.CENTER
}
