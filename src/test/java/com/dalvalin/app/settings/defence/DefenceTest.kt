/*
 * Tests the security-zone grid against the six zones the backend holds for one flat. open logs in
 * and lets a test change those zones before the screen loads. It then waits for a selected device
 * and for all six cells. The helpers read each cell's texts, its icon's resource name and the
 * backend's zone states, and wait for a given toast.
 */
package com.dalvalin.app.settings.defence

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.settings.idle
import com.dalvalin.app.settings.openSettings
import com.dalvalin.utils.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DefenceTest {
    private lateinit var screen: DefenceActivity
    private val grid get() = screen.findViewById<RecyclerView>(ViewIds.defenceGridView)

    private fun open(before: () -> Unit = {}) {
        val settings = openSettings()
        before()
        // The security row is tapped only once DeviceConfig has a selected device, and before()
        // runs first so its zone changes are in place when the screen asks for them.
        Host.waitUntil { DeviceConfig.getInstance().selectedItem != null }
        settings.findViewById<View>(R.id.security_center).performClick()
        screen = Host.follow()
        Host.waitUntil { grid.childCount == 6 }
    }

    private fun cell(i: Int) = grid.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Icons are compared by resource entry name, read from the id the drawable was created from,
     * so an armed icon like security_setinf is told apart from security_ableinf.
     */
    private fun icon(i: Int) = screen.resources.getResourceEntryName(shadowOf(cell(i).findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
    private fun states() = Host.backend.zones("1010201").map { it.state }
    private fun toast(res: Int) = Host.waitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(res) }

    @Test
    fun listsTogglesArmsAndDisarmsZones() {
        open()
        assertEquals(listOf("即时防区 红外 客厅 security_ableinf", "周界防区 门磁 阳台 security_setmag", "全天防区 烟感 厨房 security_ablesmk",
            "全天防区 燃气 厨房 security_ablegas", "全天防区 紧急 卧室 security_sosrecd", "即时防区 拉绳 卫生间 security_abledef"),
            (0..5).map { i -> listOf(R.id.zoneType, R.id.content, R.id.loc).joinToString(" ") { cell(i).findViewById<TextView>(it).text } + " " + icon(i) })

        cell(0).performClick()
        Host.waitUntil { icon(0) == "security_setinf" }
        cell(2).performClick()
        toast(R.string.all_day_defence)
        screen.findViewById<View>(ViewIds.undefence).performClick()
        Host.waitUntil { icon(0) == "security_ableinf" }
        // Disarm-all leaves only index 1 at 1, the perimeter zone shown with its set icon; arming
        // then also sets instant zones 0 and 5 while the three all-day zones stay 0.
        assertEquals(listOf(0, 1, 0, 0, 0, 0), states())
        screen.findViewById<View>(ViewIds.defence).performClick()
        Host.waitUntil { icon(5) == "security_setdef" }
        assertEquals(listOf(1, 1, 0, 0, 0, 1), states())

        Host.backend.stop()
        Host.pull(screen.findViewById(ViewIds.refreshLayout))
        toast(R.string.toast_getdata_error)
        cell(0).performClick()
        toast(R.string.operation_fail)
    }

    @Test
    fun disabledAndAlarmingZonesAndPerimeterZonesAreNotChanged() {
        // The flat's zones as its panel reports them: the first disabled (2), the last alarming (3),
        // the gas zone armed (4), the smoke one of a kind the app does not know.
        open { Host.backend.zones("1010201").let { it[0].state = 2; it[5].state = 3; it[3].state = 4; it[2].descr = "水浸&厨房" } }
        assertEquals(listOf("security_disinf" to false, "security_alarmdef" to false, "security_setgas" to true, "security_abledef" to true),
            listOf(0, 5, 3, 2).map { icon(it) to cell(it).isEnabled })
        assertEquals(true, cell(1).isEnabled)
        // The toast count is taken before tapping the disabled and the alarming cell; 1.5 s of
        // idling must add no toast, so neither tap gets any response.
        val toasts = ShadowToast.shownToastCount()
        cell(0).performClick()
        cell(5).performClick()
        idle(1500)
        assertEquals(toasts, ShadowToast.shownToastCount())
        cell(1).performClick()
        toast(R.string.all_day_defence)
    }
}
