package com.cyletec.drivinglicence.extension;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyletec.drivinglicence.R;

import i.a0.d.Intrinsics;

public final class FragmentTransactionExtensionKt {

    public static final void replaceDrivingLicenceFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        Intrinsics.b(transaction, "$this$replaceDrivingLicenceFragment");
        Intrinsics.b(fragment, "fragment");
        Intrinsics.b(tag, "tag");
        // The same tag goes to both calls. The target container is layout_main_content, so the
        // hosting layout must have a view with that id.
        transaction.b(R.id.layout_main_content, fragment, tag);
        transaction.a(tag);
    }
}
