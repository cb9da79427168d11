/*
 * Robolectric tests of the app's upgrade flow. One test runs a manual check from the about screen,
 * confirms it, and expects UpgradeService to fetch a 4096-byte APK into the external cache and
 * hand a file-provider URI to the installer. The others check that an equal installed version gets
 * the no-upgrade dialog only, and that a download with no server shows a retry toast, stops the
 * service and leaves no file. The value newVersion is the dialog text expected for version 1.2.0.
 */
package com.dalvalin.utils

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.settings.appinfo.AppInfoActivity
import com.dalvalin.app.settings.latestDialogText
import com.dalvalin.app.settings.openSettings
import com.dalvalin.service.UpgradeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val newVersion = app.getString(R.string.need_upgrade, "1.2.0")

    /**
     * Opens settings, clicks the about entry, and returns the AppInfoActivity that Host.follow
     * picks up.
     */
    private fun appInfo(): AppInfoActivity {
        openSettings().findViewById<View>(R.id.about).performClick()
        return Host.follow()
    }

    /** Starts UpgradeService as the app asked for it (the SIP services started with the main screen are passed by). */
    private fun startService(): UpgradeService {
        var intent: Intent? = null
        // Each poll pops one started-service intent and keeps it in intent; intents for other
        // services are dropped. Robolectric does not run started services by itself, so the next
        // line creates the service with that intent and calls onStartCommand.
        Host.waitUntil { shadowOf(app).nextStartedService?.also { intent = it }?.component?.className == UpgradeService::class.java.name }
        return Robolectric.buildService(UpgradeService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun checksDownloadsAndHandsTheApkToTheInstaller() {
        val info = appInfo()
        // The main screen's silent check has found the new version.
        Host.waitUntil { latestDialogText() == newVersion }
        // Keeps the silent check's dialog so the wait below accepts only a newer dialog, the one
        // raised by the manual check.
        val silent = ShadowDialog.getLatestDialog()
        info.findViewById<View>(R.id.checkUpdate).performClick()
        Host.waitUntil { ShadowDialog.getLatestDialog() != silent && latestDialogText() == newVersion }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        startService()

        // A second check while the service is running must only show the upgrade_service_running
        // toast.
        info.findViewById<View>(R.id.checkUpdate).performClick()
        assertEquals(app.getString(R.string.upgrade_service_running), ShadowToast.getTextOfLatestToast())

        Host.waitUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_INSTALL_PACKAGE }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("content://com.dalvalin.fileprovider/apk/CustApp-1.2.0.apk", install.data.toString())
        // The saved file must hold the whole 4096-byte download. Notification id 2 must then say
        // the load is complete.
        assertEquals(4096L, File(app.externalCacheDir, "CustApp-1.2.0.apk").length())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(app.getString(R.string.notification_load_complete),
            shadowOf(shadowOf(manager).getNotification(2)).contentText.toString())
    }

    @Test
    fun theInstalledVersionNeedsNoUpgradeWhenTheServerHasNoNewer() {
        // Sets the installed versionName to 1.2.0, so the check compares equal versions.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        val info = appInfo()
        info.findViewById<View>(R.id.checkUpdate).performClick()
        Host.waitUntil { latestDialogText() == app.getString(R.string.no_need_upgrade) }
        // Only one dialog is shown in all, so the main screen's silent check adds none when no
        // upgrade is needed.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aFailedDownloadIsRetriedThenGivenUp() {
        Host.launchApp<android.app.Activity>()
        // Host.backend is stopped before the download starts, so the request gets no answer.
        Host.backend.stop()
        UpgradeManager.startDownloadService(app, "http://www.vendor-cloud.example:8080/dms-web/app/download/CustApp-1.2.0.apk", "CustApp-1.2.0")
        val service = startService()
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.notification_err_retry_later) }
        // The download thread posts the toast, then stops the service.
        Host.waitUntil { shadowOf(service).isStoppedBySelf }
        // A failed download must not leave a partial APK behind.
        assertTrue(!File(app.externalCacheDir, "CustApp-1.2.0.apk").exists())
    }
}
