/*
 * Contract the presenter uses to register itself and show loaded customer details.
 */
package com.dalvalin.app.care.health.accountinfo

import com.dalvalin.entity.health.CustomerInfoAck

/**
 * 客户基本信息视图
 */
interface CustomerInfoView {
    fun setPresenter(presenter: CustomerInfoPresenter)
    fun showCustomerInfo(userInfo: CustomerInfoAck.ResponseDataBean)

}
