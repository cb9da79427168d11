/*
 * Click handler for the get-code button, which sends the entered text to the fragment's presenter.
 */
package com.dalvalin.app.care.health.getauthcode

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

/**
 * 描述：点击授权码按钮后的事件
 */
class GetCodeClickListener(private val fragment: GetCodeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = fragment.getPresenter()
        val phoneEt: EditText = fragment.requireView().findViewById(ViewIds.phoneEt)
        // The text of the phoneEt field is passed as the ID-card number.
        val idCard = phoneEt.text.toString()
        presenter.requestCode(idCard)
    }
}
