package com.cyletec.jp.views;

/**
 * Kinds of error a Journey Planner view can show
 */
public enum ErrorType {
    /**
     * ordinal() follows this order, so reordering changes any stored or compared ordinals.
     */
    NOT_FOUND,
    NO_INTERNET,
    EMPTY_RESULT,
    UNKNOWN;
}
