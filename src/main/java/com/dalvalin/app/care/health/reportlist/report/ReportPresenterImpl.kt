/*
 * One presenter serves every report page, and each page is keyed by its exact report-type title.
 * addItemView must run for a type before loadReport or any results for it, because every view
 * lookup uses !!. Each type has its own list that acts as a cache. An empty list triggers a
 * request, and a filled list is replayed to the page. Each request first cancels any pending
 * request for the same method through RetrofitClient, and is then registered under this class's
 * name so that release can drop it. Responses come back through ReportSubscriber into
 * dispatchResults, or through NineDataObserver for the nine-constitution data.
 */
package com.dalvalin.app.care.health.reportlist.report

import com.dalvalin.entity.health.HealthBaseData
import com.dalvalin.entity.health.ResponseDataBean
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class ReportPresenterImpl : ReportPresenter {
    private val apiService = RetrofitClient.apiService
    /**
     * Registering a second view for the same type replaces the first one.
     */
    private val itemViews = HashMap<String, ReportView>()
    private val baseData = ArrayList<HealthBaseData>()
    private val urineData = ArrayList<HealthBaseData>()
    private val ecgData = ArrayList<HealthBaseData>()
    private val boneDensityData = ArrayList<HealthBaseData>()
    private val lungData = ArrayList<HealthBaseData>()
    private val cardiovascularData = ArrayList<HealthBaseData>()
    private val bloodData = ArrayList<HealthBaseData>()
    private val bodyCompositionData = ArrayList<HealthBaseData>()
    /**
     * getNineTypeItems returns this same list, so whoever fills it controls whether
     * loadNineConstitution requests again or replays the list.
     */
    private val nineTypeData = ArrayList<NineTypeRebuild>()

    fun release() {
        val name = javaClass.name
        // The key is the class name, so every instance of this presenter shares the same group of
        // registered requests.
        RetrofitClient.removeClass(name)
    }

    fun addItemView(reportType: String, itemView: ReportView) {
        itemView.setPresenter(this)
        itemViews[reportType] = itemView
    }

    override fun loadReport(reportType: String, reportId: String) {
        val json = JSONObject()
        // For report ID "R1", the request parameters are {"reportID":"R1"}.
        json.put("reportID", reportId)
        val params = json.toString()

        LogUtil.debug(params)
        when (reportType) {
            "基本体检信息" -> {
                // A type whose response was empty never fills its list, so each later load
                // requests it again. A reportType matching no branch does nothing at all.
                if (baseData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.base.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(baseData)
                }
            }
            "尿检信息" -> {
                if (urineData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.urine.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(urineData)
                }
            }
            "心电信息" -> {
                if (ecgData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.ecg.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(ecgData)
                }
            }
            "骨密度信息" -> {
                if (boneDensityData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.bone.density.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(boneDensityData)
                }
            }
            "肺功能信息" -> {
                if (lungData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.lung.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(lungData)
                }
            }
            "血液分析信息" -> {
                if (bloodData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.blood.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(bloodData)
                }
            }
            "心血管体检信息" -> {
                if (cardiovascularData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.cardiovascular.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(cardiovascularData)
                }
            }
            "人体成分信息" -> {
                if (bodyCompositionData.isEmpty()) {
                    fetchReport(reportType, "xk.health.data.get.body.composition.data", params)
                } else {
                    itemViews[reportType]!!.showReportData(bodyCompositionData)
                }
            }
            "九型体质信息" -> {
                // The nine-constitution data uses a different API call and observer and has its
                // own cache check.
                loadNineConstitution(reportType, params)
            }
        }
    }

    private fun loadNineConstitution(reportType: String, params: String) {
        if (nineTypeData.size == 0) {
            // The context is borrowed from the registered view and handed to NineDataObserver.
            val context = itemViews[reportType]!!.requireHostContext()
            RetrofitClient.disposeMethod("xk.health.data.get.nine.constitution.data")
            val subscriber = apiService.postNineData(
                RetrofitClient.buildParams("xk.health.data.get.nine.constitution.data", params)
            )
                .compose(RetrofitClient.getSchedulerTransformer())
                .subscribeWith(NineDataObserver(this, context, reportType))

            val name = javaClass.name
            RetrofitClient.addDisposable(name, "xk.health.data.get.nine.constitution.data", subscriber)
        } else {
            itemViews[reportType]!!.showNineData(nineTypeData)
        }
    }

    private fun fetchReport(reportType: String, method: String, params: String) {
        // Cancelling first means that at most one request per method is pending at a time, so two
        // responses cannot both append to the same list.
        RetrofitClient.disposeMethod(method)
        val subscriber = apiService.postHealthInfo(RetrofitClient.buildParams(method, params))
            .compose(RetrofitClient.getSchedulerTransformer())
            .subscribeWith(ReportSubscriber(this, reportType))
        val name = javaClass.name
        RetrofitClient.addDisposable(name, method, subscriber)
    }

    data class NineTypeRebuild(val title: String, val content: String)

    internal fun dispatchResults(reportType: String, bean: ResponseDataBean) {
        val isEmpty = bean.resultData.isEmpty()
        if (!isEmpty) {
            val contentData = bean.resultData
            // contentData is the response's own list, which gets the diagnosis appended as a final
            // entry built from empty strings. HealthReportAdapter then shows it with the diagnosis
            // layout.
            if (bean.diagnosis.isNotEmpty()) {
                contentData.add(HealthBaseData("", "", "", "", "", bean.diagnosis))
            }
            // The list is cached even when no page is currently showing. When the page's view is
            // recreated, it reloads and the data is replayed instead of fetched again.
            when (reportType) {
                "基本体检信息" -> {
                    baseData.addAll(contentData)
                }
                "尿检信息" -> {
                    urineData.addAll(contentData)
                }
                "心电信息" -> {
                    ecgData.addAll(contentData)
                }
                "骨密度信息" -> {
                    boneDensityData.addAll(contentData)
                }
                "肺功能信息" -> {
                    lungData.addAll(contentData)
                }
                "血液分析信息" -> {
                    bloodData.addAll(contentData)
                }
                "心血管体检信息" -> {
                    cardiovascularData.addAll(contentData)
                }
                "人体成分信息" -> {
                    bodyCompositionData.addAll(contentData)
                }
            }
            val itemView = itemViews[reportType]!!
            // Results that arrive after the page's view is gone are not pushed, which avoids
            // touching a destroyed view.
            if (itemView.isViewInitialized()) {
                itemView.showReportData(contentData)
            }
        } else {
            val itemView = itemViews[reportType]!!
            if (itemView.isViewInitialized()) {
                itemView.showEmpty()
            }
        }
    }

    /**
     * These getters return the live collections rather than copies, so callers that change them
     * change the presenter's state.
     */
    fun getNineTypeItems(): ArrayList<NineTypeRebuild> {
        return nineTypeData
    }

    fun getItemViews(): HashMap<String, ReportView> {
        return itemViews
    }
}
