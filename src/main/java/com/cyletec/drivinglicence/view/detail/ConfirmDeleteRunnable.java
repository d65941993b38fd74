/*
 * When run, shows the remove-licence confirmation dialog; DrivingLicenceDetailFragment posts it to
 * the UI thread from its remove button. Confirm gets a ConfirmDeleteClickListener that holds this
 * runnable, so it can reach the fragment. Cancel only dismisses, through DismissClickListener.
 */
package com.cyletec.drivinglicence.view.detail;

import com.cyletec.drivinglicence.R;

final class ConfirmDeleteRunnable implements Runnable {
    final DrivingLicenceDetailFragment fragment;

    ConfirmDeleteRunnable(DrivingLicenceDetailFragment runnable) {
        this.fragment = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.getDialogManager().confirmationDialog(R.string.driving_licence_index_delete_title, R.string.driving_licence_index_delete_description, R.string.driving_licence_index_delete_confirm, new ConfirmDeleteClickListener(this), R.string.general_cancel, DismissClickListener.INSTANCE, false);
    }
}
