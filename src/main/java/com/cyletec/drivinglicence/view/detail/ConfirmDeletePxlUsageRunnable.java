/*
 * When run, shows the delete-usage-data confirmation for a DrivingLicenceDetailFragment; the
 * fragment posts it to the UI thread when its usage link is tapped. Delete goes to a
 * ConfirmDeletePxlUsageClickListener holding this runnable. Cancel goes to the shared
 * PxlUsageDismissClickListener.
 */
package com.cyletec.drivinglicence.view.detail;

import com.cyletec.drivinglicence.R;

final class ConfirmDeletePxlUsageRunnable implements Runnable {
    final DrivingLicenceDetailFragment fragment;

    ConfirmDeletePxlUsageRunnable(DrivingLicenceDetailFragment runnable) {
        this.fragment = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.getDialogManager().confirmationDialog(R.string.driving_licence_index_pxl_usage_title, R.string.driving_licence_index_pxl_usage_content, R.string.general_delete, new ConfirmDeletePxlUsageClickListener(this), R.string.general_cancel, PxlUsageDismissClickListener.INSTANCE, false);
    }
}
