/*
 * Inflates a gift nudge layout into this FrameLayout and sets its title from a formatted string
 * resource; bind then wires taps on the whole view to a URL.
 */
package com.cyletec.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.cyletec.core.R
import com.cyletec.utils.extensions.common.openPrototype

class GiftNudgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_gift_nudge, this, true)

        findViewById<TextView>(R.id.tv_gift_nudge_title).text = context.getString(R.string.gift_nudge_title, "$3")
    }

    /**
     * Each call replaces the earlier click listener, so only the last URL is passed to
     * openPrototype.
     */
    fun bind(url: String) {
        setOnClickListener { context.openPrototype(url) }
    }
}
