/*
 * Stateless shared button listener that only closes the dialog it is attached to.
 */
package com.dalvalin.utils

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
