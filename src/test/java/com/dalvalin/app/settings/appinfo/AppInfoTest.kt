/*
 * Walks the about screen reached from settings. It checks the version name, then opens each
 * agreement row and compares the page's title and body with their string resources. Last, it opens
 * the version history, whose list runs newest first, and taps a row to see its change log.
 */
package com.dalvalin.app.settings.appinfo

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.settings.openSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppInfoTest {
    @Test
    fun showsVersionAgreementsAndVersionHistory() {
        openSettings().findViewById<View>(R.id.about).performClick()
        val info = Host.follow<AppInfoActivity>()
        assertEquals("1.1.5", info.findViewById<TextView>(R.id.versionName).text.toString())

        for ((row, title, text) in listOf(Triple(R.id.serviceContions, R.string.service_agreement, R.string.services_contions),
                Triple(R.id.userContions, R.string.user_agreement, R.string.user_agreement_privacy))) {
            info.findViewById<View>(row).performClick()
            val page = Host.follow<ServicesContionActivity>()
            assertEquals(info.getString(title), page.findViewById<TextView>(R.id.toolbarTitle).text.toString())
            assertEquals(info.getString(text), page.findViewById<TextView>(R.id.content).text.toString())
        }

        info.findViewById<View>(R.id.verInfo).performClick()
        val history = Host.follow<VerHistoryActivity>()
        val list = history.findViewById<ListView>(R.id.verList)
        // The adapter's items are compared directly with strings, so each list item is a plain
        // version label.
        assertEquals(listOf("V1.1.5", "V1.1.4", "V1.1.0"), (0 until list.count).map { list.adapter.getItem(it) })
        list.performItemClick(null, 1, 1)
        val detail = Host.follow<VerDetailActivity>()
        // Tapping position 1, the "V1.1.4" row, must show entry 1 of change_log, so the array's
        // order matches the list's newest-first order.
        assertEquals(info.resources.getStringArray(R.array.change_log)[1], detail.findViewById<TextView>(R.id.changeLog).text.toString())
    }
}
