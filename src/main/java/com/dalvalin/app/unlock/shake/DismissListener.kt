package com.dalvalin.app.unlock.shake

import android.content.DialogInterface

internal object DismissListener:DialogInterface.OnClickListener{
    override fun onClick(p0: DialogInterface?, p1: Int) {
        p0!!.dismiss()
    }
}
