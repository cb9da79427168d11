/*
 * Dialog button handler that only dismisses its dialog, shared as one object.
 */
package com.dalvalin.app.main

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
