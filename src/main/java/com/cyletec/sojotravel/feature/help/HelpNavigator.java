/*
 * Navigation the help screen asks for, which here is opening the FAQ.
 */
package com.cyletec.sojotravel.feature.help;

import com.cyletec.core.achitecture.navigator.Animatoo;

public interface HelpNavigator {
    void onFAQClicked(Animatoo animatoo);
}
