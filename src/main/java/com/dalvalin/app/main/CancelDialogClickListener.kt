/*
 * A dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.dalvalin.app.main

import android.content.DialogInterface

object CancelDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
