/*
 * Stateless dialog button listener that only dismisses the clicked dialog.
 */
package com.dalvalin.app.unlock.shake

import android.content.DialogInterface

internal object DismissListener:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
