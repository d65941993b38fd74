/*
 * Stateless cancel handler for the usage-data dialog that only closes it; the one shared INSTANCE
 * is used for every showing.
 */
package com.cyletec.drivinglicence.view.detail;

import android.content.DialogInterface;

final class PxlUsageDismissClickListener implements DialogInterface.OnClickListener {
    public static final PxlUsageDismissClickListener INSTANCE = new PxlUsageDismissClickListener();

    PxlUsageDismissClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
