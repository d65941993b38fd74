/*
 * Stateless dialog click handler, shared through one instance, that closes whichever dialog was
 * clicked whatever button was pressed.
 */
package com.cyletec.drivinglicence.view.intro;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
