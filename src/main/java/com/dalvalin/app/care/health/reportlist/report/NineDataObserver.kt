/*
 * Handles a NineData response for one report page, identified by its title. A successful result
 * with data is turned into title/content pairs, stored in the presenter and shown on that page.
 * Missing data shows the empty state instead.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.content.Context
import com.google.gson.Gson
import com.dalvalin.R
import com.dalvalin.entity.health.NineData
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class NineDataObserver (private val presenter: ReportPresenterImpl, private val context: Context, private val title: String) : DisposableObserver<NineData>() {
    override fun onComplete() {
    }

    override fun onNext(t: NineData) {
        // Any result other than "T" is dropped and leaves the page unchanged.
        if ("T" != t.result) {
            return
        }
        if (t.responseData != null) {
            val responseData = t.responseData!!
            // The Gson round trip turns the response object into a JSONObject so its fields can be
            // read by the names in the nine_consititution_key array.
            val json = Gson().toJson(responseData)
            val jsonObject = JSONObject(json)
            val keys = context.resources.getStringArray(R.array.nine_consititution_key)
            val titles = context.resources.getStringArray(R.array.nine_consititution_title)
            val list = arrayListOf<ReportPresenterImpl.NineTypeRebuild>()
            // keys and titles are paired by index, so both arrays must have the same length and
            // order; getString throws JSONException when a key is absent.
            for (i in keys.indices) {
                list.add(ReportPresenterImpl.NineTypeRebuild(titles[i],jsonObject.getString(keys[i])))
            }
            // Items are appended, so repeated responses add to the presenter's list instead of
            // replacing it.
            presenter.getNineTypeItems().addAll(list)
            (presenter.getItemViews()[title] as ReportView).showNineData(list)
        } else {
            // The empty state is shown only once the page's view exists; the view registered under
            // this title must be a ReportView or the cast throws.
            if ((presenter.getItemViews()[title] as ReportView).isViewInitialized()) {
                (presenter.getItemViews()[title] as ReportView).showEmpty()
            }
        }
    }

    override fun onError(e: Throwable) {
    }
}
