/*
 * Tutorial pages one to four, plus PAGE_UNDEFINED for any other position.
 */
package com.cyletec.jp.ui.home.tutorial;

public enum Page {
  PAGE_UNDEFINED, PAGE_1, PAGE_2, PAGE_3, PAGE_4
}
