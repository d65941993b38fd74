/*
 * Helper that swaps the given fragment into the main content layout and pushes that swap on the
 * back stack under the same tag, so pressing Back undoes it.
 */
package com.cyletec.drivinglicence.extension;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyletec.drivinglicence.R;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTransactionExtensionKt {

    public static final void replaceDrivingLicenceFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        Intrinsics.checkParameterIsNotNull(transaction, "$this$replaceDrivingLicenceFragment");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        transaction.replace(R.id.layout_main_content, fragment, tag);
        // The tag is used both to find the fragment and to name the back-stack entry; the caller
        // still has to commit the transaction.
        transaction.addToBackStack(tag);
    }
}
