package com.dalvalin.app.settings

import android.widget.TextView
import com.dalvalin.Host
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Logs in and opens the settings screen from the main screen's menu. */
fun openSettings(): SettingsActivity {
    // A bare menu item is enough to reach settings from the main screen.
    Host.login().onOptionsItemSelected(RoboMenuItem())
    return Host.follow()
}

/** The message of the latest dialog, if one shows. */
fun latestDialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Runs the main looper while [ms] of real time pass. */
fun idle(ms: Long) = System.currentTimeMillis().let { start -> Host.waitUntil { System.currentTimeMillis() - start > ms } }
