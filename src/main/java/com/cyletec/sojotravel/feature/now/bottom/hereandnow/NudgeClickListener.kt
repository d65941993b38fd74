/*
 * On each click, opens the full-screen voucher for the nudge captured at construction by calling
 * back into the fragment.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow

import android.view.View

import com.cyletec.core.vibeclient.agent.model.NudgeItem

internal class NudgeClickListener(
    private val nudge: NudgeItem,
    private val fragment: HereAndNowFragment,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showVoucherFullScreen(nudge)
    }
}
