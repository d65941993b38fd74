/*
 * Stateless cancel handler for the remove-licence dialog that only closes it; the single shared
 * INSTANCE is reused every time the dialog is shown.
 */
package com.cyletec.drivinglicence.view.detail;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    DismissClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
