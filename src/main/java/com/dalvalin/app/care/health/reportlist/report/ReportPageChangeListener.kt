/*
 * Watches the report pager and drives the title bar animation in MedicalReportFragment. It only
 * acts when a page has fully settled, and it compares that page with the fragment's stored
 * currentPage.
 */
package com.dalvalin.app.care.health.reportlist.report

import androidx.viewpager.widget.ViewPager
import com.dalvalin.utils.LogUtil

class ReportPageChangeListener(
    private val fragment: MedicalReportFragment,
    private val reportFragment: ArrayList<ReportListFragment>
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPx: Int
    ) {
        LogUtil.debug("position:$position----positionOffset:$positionOffset----positionOffsetPx:$positionOffsetPx")
        // A pixel offset of 0 means the pager rests exactly on a page, so mid-swipe callbacks are
        // ignored.
        if (positionOffsetPx == 0) {
            // With 3 pages the last index is 2: settling on 2 from page 1 hides the title (1f to
            // 0f), and settling on 1 from page 2 shows it again (0f to 1f). Moves between other
            // pages do nothing.
            if (position == reportFragment.size - 1 && fragment.currentPage != reportFragment.size - 1) {
                fragment.animateTitleAlpha(1f, 0f)
            } else if (fragment.currentPage == reportFragment.size - 1
                && position != reportFragment.size - 1
            ) {
                fragment.animateTitleAlpha(0f, 1f)
            }
            // Updated on every settled position, including unchanged ones, so the next comparison
            // uses the latest page.
            fragment.currentPage = position
        }
    }

    override fun onPageSelected(position: Int) {
        LogUtil.debugWithTag("onPageSelected:", position.toString())
    }
}
