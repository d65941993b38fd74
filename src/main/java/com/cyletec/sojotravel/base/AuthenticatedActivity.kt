/*
 * Turns issue updates from the base activity into dialogs. New issues open a wall dialog, call the
 * missing-permission handler or show a Play Services dialog, and resolved issues dismiss the
 * matching dialog. When every issue is resolved, all wall dialogs close. It also adds a SwissPass
 * session-expired action to the inherited list and owns a one-button logout dialog whose button
 * forces a logout.
 */
package com.cyletec.sojotravel.base

import android.app.Dialog
import android.content.DialogInterface
import com.cyletec.core.R
import com.cyletec.core.achitecture.base.BaseAuthenticatedActivity
import com.cyletec.core.achitecture.permission.wall.WallDialogType
import com.cyletec.core.common.receiver.sdk.SojoIssue

abstract class AuthenticatedActivity : BaseAuthenticatedActivity() {

    /**
     * Built on first access; onDestroy also touches it, so it gets created there if it was never
     * shown.
     */
    private val swissPassLogOutDialog: Dialog by lazy {
        dialogManager.oneActionDialog(
            R.string.swisspass_logged_out_title,
            R.string.swisspass_logged_out_text,
            DialogInterface.OnClickListener { _, _ ->
                doForceLogOutAction()
            }
        )
    }

    private fun handleNewIssues(newIssues: Set<SojoIssue>) {
        newIssues.forEach {
            when (it) {
                SojoIssue.LOCATION_DISABLED -> showWallDialog(WallDialogType.LOCATION_DISABLED)
                // Both issues are routed to the same missing-permission handler.
                SojoIssue.LOCATION_NOT_ALWAYS,
                SojoIssue.MOTION_MISSING -> {
                    onMissingLocationPermission()
                }
                SojoIssue.GOOGLE_PLAY_SERVICES -> {
                    showGooglePlayServiceDialog()
                }
                else -> Unit
            }
        }
    }

    /**
     * Only LOCATION_DISABLED and GOOGLE_PLAY_SERVICES have a dialog to close; any other resolved
     * issue is ignored here.
     */
    private fun handleResolvedIssues(
        resolvedIssues: Set<SojoIssue>,
        currentIssues: Set<SojoIssue>
    ) {
        resolvedIssues.forEach {
            when (it) {
                SojoIssue.LOCATION_DISABLED -> dismissWallDialog(WallDialogType.LOCATION_DISABLED)
                SojoIssue.GOOGLE_PLAY_SERVICES -> googlePlayServiceDialog?.dismiss()
                else -> Unit
            }
        }
    }

    override fun getListSessionExpiredActions(): List<String> {
        // toMutableList makes a new list, so the extra action is appended without changing the
        // list the parent returned.
        return super.getListSessionExpiredActions().toMutableList().apply {
            add("SWISS_PASS_SESSION_EXPIRED")
        }
    }

    override fun onAllIssuesResolved() {
        dismissAllWallDialogs()
    }

    override fun onDestroy() {
        super.onDestroy()
        swissPassLogOutDialog.dismiss()
    }

    override fun onIssuesUpdated(
        newIssues: Set<SojoIssue>,
        resolvedIssues: Set<SojoIssue>,
        currentIssues: Set<SojoIssue>
    ) {
        // New issues are handled before resolved ones within the same update.
        handleNewIssues(newIssues)
        handleResolvedIssues(resolvedIssues, currentIssues)
    }

    override fun showSwissPassLogOutDialog() {
        // Guards against repeated calls stacking the same dialog.
        if (swissPassLogOutDialog.isShowing) return
        swissPassLogOutDialog.show()
    }
}
