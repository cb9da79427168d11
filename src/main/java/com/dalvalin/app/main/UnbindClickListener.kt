/*
 * Asks for confirmation before unbinding. OK runs UnbindConfirmClickListener and Cancel only
 * dismisses the dialog.
 */
package com.dalvalin.app.main

import android.view.View
import com.dalvalin.R
import androidx.appcompat.app.AlertDialog

class UnbindClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val message = activity.getString(R.string.unbind_sure)
        val builder = AlertDialog.Builder(activity).setMessage(message)
        builder.setPositiveButton(R.string.ok, UnbindConfirmClickListener(this))
        builder.setNegativeButton(R.string.cancel, CancelDialogClickListener)
        val dialog = builder.create()
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

    }
}
