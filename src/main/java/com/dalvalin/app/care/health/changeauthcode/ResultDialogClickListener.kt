/*
 * Handles the OK button of the result dialog, finishing the activity on success and closing the
 * dialog in every case.
 */
package com.dalvalin.app.care.health.changeauthcode

import android.content.DialogInterface
import com.dalvalin.R

internal class ResultDialogClickListener(fragment: ChangeCodeFragment, message: String) : DialogInterface.OnClickListener {

    val fragment: ChangeCodeFragment = fragment
    val message: String = message

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (// 改变授权码成功
            this.message == this.fragment.getString(R.string.auth_code_change_success)
        ) {
            // activity is null once the fragment is detached, and in that case only the dismiss
            // happens.
            this.fragment.activity?.finish()
        }
        // 不论成功还是失败都关闭对话框
        dialog.dismiss()
    }
}
