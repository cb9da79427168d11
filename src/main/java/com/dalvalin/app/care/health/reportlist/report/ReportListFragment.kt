/*
 * Shows one report page, and the presenter fills it asynchronously. setPresenter must run before
 * initData, because initData calls loadReport on the lateinit mPresenter. initData reads "title"
 * and "reportId" from the arguments, builds the list and picks one of two adapters based on the
 * title. The presenter then answers through showReportData, showNineData or showEmpty.
 * viewInitialized is true only between initData and onDestroyView, and the presenter checks it
 * before delivering results that arrive late.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.widget.SpaceItemDecoration
import com.dalvalin.entity.health.HealthBaseData
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.LogUtil

class ReportListFragment : BaseFragment(), ReportView {
    override fun getLayoutId() = R.layout.fragment_item
    private lateinit var mPresenter: ReportPresenter
    private var title: String = ""
    private var reportAdapter: HealthReportAdapter? = null
    private var nineAdapter: ReportItemAdapter? = null
    private var viewInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.debug("onCreate")
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewInitialized = true

        // The arguments must be present. The title must match the presenter's report-type strings
        // exactly, because it chooses both the adapter and the request.
        title = arguments!!.getString("title")
        val reportId = arguments!!.getString("reportId")

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .addItemDecoration(SpaceItemDecoration(context!!))

        // Only one of the two adapters is ever created. As a result, the show method for the other
        // kind of data does nothing through its null adapter.
        if (title == "九型体质信息") {
            nineAdapter = ReportItemAdapter(context!!)
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = nineAdapter
        } else {
            reportAdapter = HealthReportAdapter(context!!)
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = reportAdapter
        }
        mPresenter.loadReport(title, reportId)
    }

    override fun setPresenter(presenter: ReportPresenter) {
        mPresenter = presenter
    }

    override fun requireHostContext() = context!!

    override fun showReportData(reportData: ArrayList<HealthBaseData>) {
        val textView = requireView().findViewById<TextView>(ViewIds.noListData)
        textView.visibility = View.GONE
        // Hiding the "no data" text here undoes an earlier showEmpty.
        reportAdapter?.setData(reportData)
    }

    override fun showNineData(nineData: ArrayList<ReportPresenterImpl.NineTypeRebuild>) {
        val textView = requireView().findViewById<TextView>(ViewIds.noListData)
        textView.visibility = View.GONE
        nineAdapter?.setData(nineData)
    }

    override fun showEmpty() {
        val textView = requireView().findViewById<TextView>(ViewIds.noListData)
        // The adapter's current rows are left in place. Only the empty-state text is shown.
        textView.visibility = View.VISIBLE
    }

    override fun isViewInitialized(): Boolean {
        return viewInitialized
    }

    override fun onDestroyView() {
        // The flag is cleared before the view is torn down, so results arriving afterwards are
        // stored by the presenter but not pushed to this page.
        viewInitialized = false
        super.onDestroyView()
    }
}
