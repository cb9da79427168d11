/*
 * On confirmation, closes the dialog and asks the presenter to unbind. It passes the binded_bt
 * button so the button can be disabled during the request.
 */
package com.dalvalin.app.main

import android.content.DialogInterface
import android.widget.Button
import com.dalvalin.R

class UnbindConfirmClickListener(val owner: UnbindClickListener) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val presenter = owner.activity.presenter
        val button = owner.activity.findViewById<Button>(R.id.binded_bt)
        presenter.unbindDevice(button)
    }


}
