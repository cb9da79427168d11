/*
 * A stateless dialog button handler that closes the dialog and does nothing else.
 */
package com.dalvalin.app.main

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
