/*
 * Shows one customer's health-report list. The customer arrives as JSON in the "customer"
 * argument, and initData parses it, shows the name, starts the presenter and loads the reports.
 * The presenter drives the screen through ReportListView, which hands over the adapter, refresh
 * state and messages and opens report screens by id. Tapping the customer image opens account
 * info.
 */
package com.dalvalin.app.care.health.reportlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.care.health.accountinfo.AccountInfoActivity
import com.dalvalin.app.care.health.reportlist.abnormalreport.AbnormalReportActivity
import com.dalvalin.app.care.health.reportlist.report.MedicalReportActivity
import com.dalvalin.entity.health.AssociatedAccountAck
import com.dalvalin.ui.BaseFragment

/**
 * 描述：体检报告列表
 */
class ReportListFragment : BaseFragment(), ReportListView {

    /**
     * Assigned by setPresenter. It must be set before initData, which calls start and loadReports,
     * and before onDestroy.
     */
    private lateinit var mPresenter: ReportListPresenter
    /**
     * Parsed from the arguments in initData. RefreshListener and startAccountInfo read it
     * afterwards.
     */
    internal lateinit var customer: AssociatedAccountAck.ResponseDataBean

    override fun getLayoutId(): Int = R.layout.fragment_health_list

    fun getPresenter(): ReportListPresenter = this.mPresenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun getViewContext(): Context {
        // Throws NullPointerException if the fragment is not attached to a context.
        return context!!
    }

    override fun showRefreshing(refreshing: Boolean) {
        // Looked up on each call, so the view must exist or requireView throws.
        val refreshLayout: SwipeRefreshLayout = requireView().findViewById(ViewIds.refreshLayout)
        refreshLayout.isRefreshing = refreshing
    }

    override fun setPresenter(presenter: ReportListPresenter) {
        this.mPresenter = presenter
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    override fun initData(bundle: Bundle?) {
        val gson = Gson()
        // Reads args rather than the bundle parameter. A missing argument throws, and the JSON
        // must match ResponseDataBean's fields.
        customer = gson.fromJson(args!!.getString("customer"), AssociatedAccountAck.ResponseDataBean::class.java)
        val customerImage: ImageView = requireView().findViewById(ViewIds.customerImage)
        customerImage.setOnClickListener(AccountInfoClickListener(this))
        val name: TextView = requireView().findViewById(ViewIds.name)
        name.text = customer.customerName
        mPresenter.start()
        // 开始加载测试报告
        mPresenter.loadReports(customer.customerID)
    }

    override fun setAdapter(adapter: ReportListAdapter) {
        // Layout manager, adapter and pull-to-refresh are all set up here, so refreshing only
        // works after the presenter calls setAdapter.
        val list: RecyclerView = requireView().findViewById(ViewIds.list)
        list.layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.list)
        recyclerView.adapter = adapter
        val refreshLayout: SwipeRefreshLayout = requireView().findViewById(ViewIds.refreshLayout)
        refreshLayout.setOnRefreshListener(RefreshListener(this))
    }

    override fun openMedicalReport(reportId: String) {
        // Both report screens receive the id under the "reportId" extra.
        val intent = Intent(context, MedicalReportActivity::class.java)
        intent.putExtra("reportId", reportId)
        startActivity(intent)
    }

    override fun openAbnormalReport(reportId: String) {
        val intent = Intent(context, AbnormalReportActivity::class.java)
        intent.putExtra("reportId", reportId)
        startActivity(intent)
    }

    internal fun startAccountInfo() {
        // Uses the hosting activity as context and passes the customerId and userIcon extras.
        val intent = Intent(activity, AccountInfoActivity::class.java)
        intent.putExtra("customerId", customer.customerID)
        intent.putExtra("userIcon", customer.UserIcon)
        startActivity(intent)
    }
}
