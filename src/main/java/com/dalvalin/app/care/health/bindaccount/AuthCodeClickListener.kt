/*
 * On a click, reads the ID card field from the fragment and asks the fragment's presenter to send
 * a verification code for it.
 */
package com.dalvalin.app.care.health.bindaccount

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

/**
 * 获取验证码按钮监听器
 */
class AuthCodeClickListener(private val fragment: BindAccountFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = fragment.mPresenter
        val idCard = fragment.requireView().findViewById<EditText>(ViewIds.IdCard)
        presenter.sendAuthCode(idCard.text.toString())


    }
}
