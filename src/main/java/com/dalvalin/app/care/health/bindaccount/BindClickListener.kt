/*
 * On a click, reads the ID card and verification code fields and passes both, as typed, to the
 * presenter's bindAccount. Empty fields are passed on as empty strings.
 */
package com.dalvalin.app.care.health.bindaccount

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

/**
 * 绑定按钮点击事件监听
 */
class BindClickListener(private val fragment: BindAccountFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = fragment.mPresenter
        val idCard = fragment.requireView().findViewById<EditText>(ViewIds.IdCard).text.toString()
        val authCode = fragment.requireView().findViewById<EditText>(ViewIds.code).text.toString()
        presenter.bindAccount(idCard, authCode)
    }
}
