/*
 * Dialog button handler that closes the dialog, then calls trackPxlDeleteData with true on the
 * view model of the fragment held by the runnable it was built with.
 */
package com.cyletec.drivinglicence.view.detail;

import android.content.DialogInterface;

final class ConfirmDeletePxlUsageClickListener implements DialogInterface.OnClickListener {
    final ConfirmDeletePxlUsageRunnable runnable;

    ConfirmDeletePxlUsageClickListener(ConfirmDeletePxlUsageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The argument is always true here, whichever button this listener was attached to.
        this.runnable.fragment.getDrivingLicenceViewModel().trackPxlDeleteData(true);
    }
}
