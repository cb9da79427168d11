/*
 * Shows the notification_err_retry_later string as a long toast, using the service's application
 * context.
 */
package com.dalvalin.service

import android.widget.Toast
import com.dalvalin.R

internal class UpgradeRetryToast(private val service: UpgradeService) : Runnable {
    override fun run() {
        Toast.makeText(
                service.applicationContext,
                R.string.notification_err_retry_later, Toast.LENGTH_LONG
        )
                .show()
    }

}
