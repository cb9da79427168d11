/*
 * Shows the abnormal report in a vertical RecyclerView and asks its presenter to load it, using
 * the reportId extra from the hosting activity's intent. The presenter arrives through
 * setPresenter, and the adapter arrives later through setAdapter. onDestroy tells the presenter to
 * drop its requests.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment

class AbnormalReportFragment : BaseFragment(), AbnormalReportView {

    private lateinit var presenter: AbnormalReportPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_item
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun initData(bundle: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The intent must carry reportId, because a missing extra makes the non-null assertion
        // throw.
        val reportId = activity!!.intent.getStringExtra("reportId")
        presenter.loadAbnormalData(context!!, reportId!!)
    }

    override fun setPresenter(presenter: AbnormalReportPresenter) {
        this.presenter = presenter
    }

    override fun setAdapter(adapter: AbnormalReportAdapter) {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.adapter = adapter
    }
}
