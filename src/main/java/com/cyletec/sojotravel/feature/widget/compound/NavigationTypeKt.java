/*
 * Maps an integer back to a NavigationType by a linear scan over values(), comparing getIndex().
 * An unmatched index falls back to NO_ANIM: 1 gives SLIDE_UP, 7 gives NO_ANIM, and -1 matches
 * NO_ANIM directly.
 */
package com.cyletec.sojotravel.feature.widget.compound;

public final class NavigationTypeKt {
    public static final NavigationType toNavigationType(int index) {
        NavigationType navigationType;
        boolean equal;
        NavigationType[] navigationTypeArr = NavigationType.values();
        int length = navigationTypeArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                navigationType = null;
                break;
            }
            navigationType = navigationTypeArr[i];
            if (navigationType.getIndex() == index) {
                equal = true;
            } else {
                equal = false;
            }
            if (equal) {
                break;
            }
            i++;
        }
        if (navigationType == null) {
            return NavigationType.NO_ANIM;
        }
        return navigationType;
    }
}
