/*
 * Dialog button handler that closes the dialog, then calls deleteDrivingLicence on the view model
 * of the fragment held by the runnable it was built with.
 */
package com.cyletec.drivinglicence.view.detail;

import android.content.DialogInterface;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final ConfirmDeleteRunnable runnable;

    ConfirmDeleteClickListener(ConfirmDeleteRunnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The fragment is reached through the runnable's field, so this listener keeps no
        // reference of its own.
        this.runnable.fragment.getDrivingLicenceViewModel().deleteDrivingLicence();
    }
}
