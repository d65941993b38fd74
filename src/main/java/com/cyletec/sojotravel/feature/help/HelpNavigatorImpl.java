package com.cyletec.sojotravel.feature.help;

import android.net.Uri;

import c.c.b.CustomTabsIntent;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.achitecture.navigator.Navigator;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import i.a0.d.Intrinsics;

public final class HelpNavigatorImpl implements HelpNavigator {
    private final Navigator navigator;

    public HelpNavigatorImpl(Navigator navigator) {
        Intrinsics.b(navigator, "navigator");
        this.navigator = navigator;
    }

    /**
     * The FAQ address comes from a string resource, so it can differ per locale or build variant.
     */
    private final Uri getFaqUri() {
        Uri parse = Uri.parse(ResourcesKt.getString(R.string.general_faq_url));
        Intrinsics.a((Object) parse, "Uri.parse(url)");
        return parse;
    }

    @Override
    public void onFAQClicked(Animatoo animatoo) {
        Intrinsics.b(animatoo, "animatoo");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.a(true);
        // Opening and closing enter/exit animations are both taken from the same animatoo.
        builder.b(this.navigator.getActivity(), animatoo.getOpenEnterAnim(), animatoo.getOpenExitAnim());
        builder.a(this.navigator.getActivity(), animatoo.getCloseEnterAnim(), animatoo.getCloseExitAnim());
        // The FAQ opens in a Custom Tab launched from the navigator's activity.
        builder.a().a(this.navigator.getActivity(), getFaqUri());
    }
}
