/*
 * Shuts the app down from a dialog button. It removes the push alias, stops the SIP service, marks
 * the account as exited and finishes the activity.
 */
package com.dalvalin.app.main

import android.content.DialogInterface
import android.os.Handler
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.SipManager

class ExitAppClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.presenter.deleteAlias()
        SipManager.stopSipService(activity)
        AccountManager.getInstance().setExited(true)
        activity.finish()
        // The process is killed one second later by a Handler on the current thread's looper,
        // which gives finish time to start first.
        Handler().postDelayed({ System.exit(0) }, 1000)
    }
}
