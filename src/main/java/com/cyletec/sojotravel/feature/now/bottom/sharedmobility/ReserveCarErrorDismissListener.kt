/*
 * Dialog button listener that dismisses its own dialog, whichever button was pressed.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.content.DialogInterface

internal object ReserveCarErrorDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
