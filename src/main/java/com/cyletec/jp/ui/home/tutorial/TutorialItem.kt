/*
 * Holds the title, subtitle and optional description of one tutorial entry.
 */
package com.cyletec.jp.ui.home.tutorial

data class TutorialItem(
    val title: String,
    val subTitle: String,
    val description: String? = null
)
