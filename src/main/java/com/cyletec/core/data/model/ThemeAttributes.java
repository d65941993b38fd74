/*
 * Package-private getters describing a card's appearance: button text, backgrounds, text color, a
 * type reference and two visibility flags.
 */
package com.cyletec.core.data.model;

import android.content.Context;

interface ThemeAttributes {
    String getButtonResString(Context context);
    Integer getButtonTextResId();
    int getCardBackground();
    int getButtonBackground();
    int getTextColor();
    int getTypeReference();
    boolean getShowBottomInfo();
    boolean getShowButton();
}
