/*
 * Dialog button handler that opens the activity's follow-up notification-check dialog, then
 * dismisses the dialog that was clicked.
 */
package com.dalvalin.app.main

import android.content.DialogInterface

internal class NotificationCheckListener(private val activity: MainActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.showNotificationCheckDialog()
        dialog.dismiss()
    }
}
