/*
 * Receives the customer info reply and, only when its result is "T", passes the response data to
 * the presenter's view; other results are only logged.
 */
package com.dalvalin.app.care.health.accountinfo

import com.dalvalin.entity.health.CustomerInfoAck
import com.dalvalin.utils.LogUtil

class CustomerInfoObserver(private val presenter: CustomerInfoPresenterImpl) : io.reactivex.observers.DisposableObserver<CustomerInfoAck>() {
    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
    }

    override fun onNext(t: CustomerInfoAck) {
        LogUtil.debug(t.toString())
        if (t.result == "T") {
            presenter.infoView.showCustomerInfo(t.responseData)

        }


    }
}
