package com.dalvalin.app.care.health.accountinfo

/**
 * 展示客户基本信息
 */
interface CustomerInfoPresenter {
    /**
     * 加载客户基本信息
     *
     * @param customerId 客户id
     */
    fun loadCustomerInfo(customerId: String)

    // 销毁
    fun destroy()
}
