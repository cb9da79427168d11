/*
 * Hosts the medical report screen: one ReportListFragment page per title in the report_title
 * array, shown in a ViewPager with a scrollable TabLayout. Each page gets the title and the
 * activity's reportId as arguments and is also registered with the presenter. The title bar's
 * height is read once on first pre-draw into titleHeight, and ReportPageChangeListener calls
 * animateTitleAlpha to collapse or restore that bar when the last page is entered or left.
 * initData must run before onDestroy, because both lateinit fields are set there.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.LogUtil

class MedicalReportFragment : BaseFragment() {
    /**
     * Measured height of the title layout in pixels, written by TitleLayoutPreDrawListener; it
     * stays 0 until the first pre-draw, so any animation before then drives the height to 0.
     */
    var titleHeight = 0
    /**
     * Index of the last page the pager settled on, read and written by ReportPageChangeListener.
     */
    internal var currentPage = 0
    /**
     * Animates the title layout's alpha property, and its update listener resizes the same layout
     * from the animated value.
     */
    private lateinit var alphaAnimator: ObjectAnimator
    private lateinit var presenter: ReportPresenterImpl

    private fun observeTitleLayout() {
        val titleLayout = requireView().findViewById<LinearLayout>(ViewIds.titleLayout)
        titleLayout.viewTreeObserver.addOnPreDrawListener(TitleLayoutPreDrawListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops a running title animation before the presenter is released.
        alphaAnimator.cancel()
        presenter.release()
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.fragment_medicalreport

    @SuppressLint("Recycle")
    override fun initData(savedInstanceState: Bundle?) {
        // Registered before the first draw so the title layout's height can be captured as soon as
        // it is laid out.
        observeTitleLayout()
        presenter = ReportPresenterImpl()
        // The 1f to 1f range is replaced through setFloatValues before every start in
        // animateTitleAlpha.
        alphaAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(ViewIds.titleLayout), "alpha", 1f, 1f)
        alphaAnimator.duration = 500
        val reportId = activity!!.intent.getStringExtra("reportId")
        LogUtil.debug(reportId)

        val fragments = ArrayList<ReportListFragment>()
        val titles = context!!.resources.getStringArray(R.array.report_title)

        // Pages follow the array order, so page index i matches titles[i] in the adapter and tabs.
        for (title in titles) {
            val itemFragment = com.dalvalin.app.care.health.reportlist.report.ReportListFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("reportId", reportId)
            itemFragment.arguments = args
            fragments.add(itemFragment)
            presenter.addItemView(title, itemFragment)
        }
        val pagerAdapter = ReportPagerAdapter(titles, activity?.supportFragmentManager, fragments)
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        // The listener gets the same page list so it can tell which index is the last page.
        requireView().findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(ReportPageChangeListener(this, fragments))

        requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            .setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.unpressed))
        // Tabs are built from the pager and adapter set above.
        requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            .setupWithViewPager(requireView().findViewById(ViewIds.viewPager))
        requireView().findViewById<TabLayout>(ViewIds.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE //设置tab模式，可滚动
        // 设置Tab未被选择状态和被选择状态时的文字颜色。
        requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            .setTabTextColors(
                ContextCompat.getColor(
                    context!!,
                    R.color.health_tab_unselect
                ), Color.WHITE
            )
    }

    /**
     * Values run between 0 and 1 and become a fraction of titleHeight in the update listener; for
     * example, 1f to 0f collapses the title bar over the 500 ms duration.
     */
    internal fun animateTitleAlpha(start: Float, end: Float) {
        alphaAnimator.setFloatValues(start, end)
        alphaAnimator.addUpdateListener(TitleAnimatorUpdateListener(this))
        alphaAnimator.start()
    }

}
