/*
 * Stateless shared dialog listener that dismisses the dialog for any button.
 */
package com.dalvalin.ui

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
