/*
 * Loads customer info over RetrofitClient and wires itself to the view: constructing it calls
 * setPresenter, so callers need keep no reference. Each load first disposes any pending request
 * under the same method name, then registers the new subscription under this class's name, the key
 * destroy later releases.
 */
package com.dalvalin.app.care.health.accountinfo

import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

/**
 * 实现类
 */

class CustomerInfoPresenterImpl(val infoView: CustomerInfoView) : CustomerInfoPresenter {
    init {
        infoView.setPresenter(this)
    }

    override fun destroy() {
        RetrofitClient.removeClass(this.javaClass.name)
    }

    override fun loadCustomerInfo(customerId: String) {
        val requestData = JSONObject().apply {
            put("customerID", customerId)
        }
        val methodName = "xk.health.data.get.customer.info"
        //移除相同的请求
        RetrofitClient.disposeMethod(methodName)
        val disposable = RetrofitClient.apiService.postCustomerInfo(RetrofitClient.buildParams(methodName, requestData.toString()))
                .compose(RetrofitClient.getSchedulerTransformer())
                .subscribeWith(CustomerInfoObserver(this))
        RetrofitClient.addDisposable(this.javaClass.name, methodName, disposable)


    }
}
