/*
 * Actions the binding screen's click listeners and fragment call.
 */
package com.dalvalin.app.care.health.bindaccount

/**
 * 绑定健康账号
 */
interface BindAccountPresenter {
    fun sendAuthCode(idCard: String)
    fun bindAccount(idCard: String, code: String)
    fun destroy()
}
