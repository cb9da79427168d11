/*
 * Reads the ID number and the three auth-code fields from the fragment's view at click time and
 * passes the raw text to the fragment's presenter, which does all the validation.
 */
package com.dalvalin.app.care.health.changeauthcode

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

internal class ChangeButtonClickListener(fragment: ChangeCodeFragment) : View.OnClickListener {

    val fragment: ChangeCodeFragment = fragment

    override fun onClick(view: View) {
        // mPresenter is lateinit, so a click before the presenter has been set would throw.
        val presenter = this.fragment.mPresenter
        val idCard = this.fragment.requireView().findViewById<EditText>(ViewIds.idNumber).text.toString()
        val previousAuthCode = this.fragment.requireView().findViewById<EditText>(ViewIds.previousAuthCode).text.toString()
        val newAuthCode = this.fragment.requireView().findViewById<EditText>(ViewIds.newAuthCode).text.toString()
        val confirmAuthCode = this.fragment.requireView().findViewById<EditText>(ViewIds.confirmAuthCode).text.toString()

        presenter.changeAuthCode(idCard, previousAuthCode, newAuthCode, confirmAuthCode)
    }
}
