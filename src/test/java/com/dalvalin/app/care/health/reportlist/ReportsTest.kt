/*
 * Checks the report list, the abnormal-items screen and the full report. rowsOf waits until a
 * list's adapter holds a count and some rows are laid out. The full report's tabs must match a
 * string array, and each page fragment is found by its "title" argument. The test reads pages 0, 6
 * and 8, stops the backend, and revisits pages 0 and 8. A last test recreates the list and
 * abnormal screens from their extras.
 */
package com.dalvalin.app.care.health.reportlist

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.care.health.openHealth
import com.dalvalin.app.care.health.recreated
import com.dalvalin.app.care.health.reportlist.abnormalreport.AbnormalReportActivity
import com.dalvalin.app.care.health.reportlist.report.MedicalReportActivity
import com.dalvalin.app.care.health.rows
import com.dalvalin.app.care.health.text
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dalvalin.app.care.health.reportlist.report.ReportListFragment as ReportPage

/** The rows [list] shows once its adapter holds [count]. */
private fun rowsOf(list: RecyclerView, count: Int): List<View> {
    // Only one laid-out child is awaited, not count, because a list may lay out fewer rows than
    // its adapter holds.
    Host.waitUntil { list.adapter?.itemCount == count && list.childCount > 0 }
    // The result holds the laid-out rows only, so callers index no further than what is on screen.
    return (0 until list.childCount).map { list.getChildAt(it) }
}

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    @Test
    fun listsTheReportsAndOpensTheAbnormalAndFullReports() {
        openHealth().rows(1)[0].findViewById<View>(R.id.content).performClick()
        val reports = Host.follow<ReportListActivity>()
        assertEquals("张三", reports.window.decorView.text(R.id.name))
        val report = rowsOf(reports.findViewById(R.id.list), 1)[0]
        assertEquals("体检日期：2024-03-15", report.text(R.id.checkDate))
        assertEquals("异常项(4)", report.text(R.id.abnormalCount))

        report.findViewById<View>(R.id.abnormalLayout).performClick()
        val abnormal = Host.follow<AbnormalReportActivity>()
        // The four abnormal rows are of four kinds, so each carries its own kind title and icon,
        // in the order asserted below.
        val rows = rowsOf(abnormal.findViewById(R.id.recyclerView), 4)
        assertEquals(listOf("基本体检信息", "骨密度信息", "心血管体检信息", "人体成分信息"), rows.map { it.text(R.id.dataType) })
        assertEquals(listOf(R.drawable.health_base_ico, R.drawable.health_bone_ico, R.drawable.health_cardiov_ico, R.drawable.health_body_ico),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.dataTypeIco).drawable).createdFromResId })
        assertEquals(listOf("收缩压(SBP)", "145mmHg", "90-140"), listOf(R.id.testName, R.id.testValue, R.id.refRange).map { rows[0].text(it) })

        report.findViewById<View>(R.id.reportLayout).performClick()
        val medical = Host.follow<MedicalReportActivity>()
        val tabs = medical.findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles must equal the string array in order, and page i is later matched by
        // titles[i] as its "title" argument.
        val titles = medical.resources.getStringArray(R.array.report_title).toList()
        assertEquals(titles, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = medical.findViewById<ViewPager>(R.id.viewPager)
        fun page(i: Int): RecyclerView {
            // No smooth scroll. ViewPager builds pages lazily, so the wait below looks for a page
            // fragment with this title and a created view.
            pager.setCurrentItem(i, false)
            // The page is found by title and not by position in the fragment list, whose order
            // follows when each fragment was added.
            Host.waitUntil { medical.supportFragmentManager.fragments.any { it is ReportPage && it.arguments!!.getString("title") == titles[i] && it.view != null } }
            return medical.supportFragmentManager.fragments.first { it is ReportPage && it.arguments!!.getString("title") == titles[i] }
                .requireView().findViewById(R.id.recyclerView)
        }
        val base = rowsOf(page(0), 4)
        assertEquals(listOf("收缩压(SBP)", "145mmHg", "90-140", "异常"), listOf(R.id.testName, R.id.testValue, R.id.refRange, R.id.result).map { base[0].text(it) })
        assertEquals("血压偏高，建议低盐饮食并定期复查。", base[3].text(R.id.content))
        // Page 6 holds a single row, read here in one pass.
        assertEquals(listOf("血糖(GLU)", "5.20mmol/L", "3.9-6.1"), listOf(R.id.testName, R.id.testValue, R.id.refRange).map { rowsOf(page(6), 1)[0].text(it) })
        // Page 8 has seven rows of title and content pairs rather than test values.
        val nine = rowsOf(page(8), 7)
        assertEquals(listOf("体质类型:", "平和质"), listOf(R.id.title, R.id.content).map { nine[0].text(it) })
        // Each type is fetched once: with the backend gone, the pages still show what they loaded.
        Host.backend.stop()
        // The stop comes after page 8 was shown, so reaching page 0 again moves the pager back
        // across the pages between.
        assertEquals("收缩压(SBP)", rowsOf(page(0), 4)[0].text(R.id.testName))
        assertEquals("平和质", rowsOf(page(8), 7)[0].text(R.id.content))
    }

    @Test
    fun listsTheReportsAndAbnormalRowsOnceRecreated() {
        Host.launchApp<android.app.Activity>()
        // The list screen gets its customer as JSON holding an id and a name.
        val reports = recreated<ReportListActivity> { putExtra("customerJson", """{"customerID":"C0001","customerName":"张三"}""") }
        assertEquals("体检日期：2024-03-15", rowsOf(reports.findViewById(R.id.list), 1)[0].text(R.id.checkDate))
        // The abnormal screen needs only the report id to load its rows.
        val abnormal = recreated<AbnormalReportActivity> { putExtra("reportId", "R0001") }
        assertEquals("收缩压(SBP)", rowsOf(abnormal.findViewById(R.id.recyclerView), 4)[0].text(R.id.testName))
    }
}
