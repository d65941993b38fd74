/*
 * Declares title, explanation and action text resource ids, icon resources and an analytics screen
 * name.
 */
package com.cyletec.core.achitecture.permission.wall;

public interface WallDialogThemeAttributes {
    int getActionTextResId();

    int getExplanationTextResId();

    Integer[] getIconRes();

    String getScreenName();

    int getTitleTextResId();
}
