package com.cyletec.jp.utils;

/**
 * An interface to track keyboard height changes on the screen.
 */
public interface KeyboardHeightObserver {

    /**
     * Listen to keyboard visibility changes and retrieve the visible keyboard height in pixels.
     *
     * @param height         the height of the keyboard in pixels.
     * @param orientation    the screen orientation.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
