/*
 * Dialog button handler that opens the app's notification settings through the activity, then
 * dismisses the clicked dialog.
 */
package com.dalvalin.app.main

import android.content.DialogInterface

internal class NotificationSettingsListener(private val activity: MainActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.openAppNotificationSettings()
        dialog.dismiss()
    }
}
