/*
 * Closes a message dialog; when the shown text equals the bind-success string, it first posts
 * HealthAccountBoundEvent on the default EventBus and finishes the host activity. Error messages
 * only dismiss.
 */
package com.dalvalin.app.care.health.bindaccount

import android.content.DialogInterface
import com.dalvalin.R
import com.dalvalin.utils.HealthAccountBoundEvent
import org.greenrobot.eventbus.EventBus

/**
 * 消息对话框确定按钮监听
 */
class SuccessDialogListener(private val fragment: BindAccountFragment, private val message: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        //如果是绑定成功
        if (message == fragment.getString(R.string.bind_heath_ac_success)) {
            EventBus.getDefault().post(HealthAccountBoundEvent())
            //finish activity
            fragment.activity?.finish()
        }
        dialog.dismiss()

    }
}
