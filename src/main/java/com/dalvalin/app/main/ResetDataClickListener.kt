/*
 * A dialog handler that turns off the notification check through NotificationHelper and then
 * dismisses the dialog.
 */
package com.dalvalin.app.main

import android.content.DialogInterface
import com.dalvalin.utils.NotificationHelper

object ResetDataClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        NotificationHelper.disableNotificationCheck()
        di.dismiss()
    }
}
