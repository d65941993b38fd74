/*
 * Opens the help FAQ page in a custom tab over the navigator's current activity, using the
 * caller's animation set for opening and closing the tab.
 */
package com.cyletec.sojotravel.feature.help;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.achitecture.navigator.Navigator;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.Intrinsics;

public final class HelpNavigatorImpl implements HelpNavigator {
    private final Navigator navigator;

    public HelpNavigatorImpl(Navigator navigator) {
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        this.navigator = navigator;
    }

    /**
     * Reads the FAQ address from a string resource and parses it on every call; nothing is cached.
     */
    private final Uri getFaqUri() {
        Uri faqUri = Uri.parse(ResourcesKt.getString(R.string.general_faq_url));
        Intrinsics.checkExpressionValueIsNotNull(faqUri, "Uri.parse(url)");
        return faqUri;
    }

    @Override
    public void onFAQClicked(Animatoo animatoo) {
        Intrinsics.checkParameterIsNotNull(animatoo, "animatoo");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Shows the page title in the tab's toolbar.
        builder.setShowTitle(true);
        // The start pair plays when the tab opens and the exit pair when the user returns. Both
        // resolve against the same activity that launches the tab.
        builder.setStartAnimations(this.navigator.getActivity(), animatoo.getOpenEnterAnim(), animatoo.getOpenExitAnim());
        builder.setExitAnimations(this.navigator.getActivity(), animatoo.getCloseEnterAnim(), animatoo.getCloseExitAnim());
        builder.build().launchUrl(this.navigator.getActivity(), getFaqUri());
    }
}
