package com.dalvalin.app.smarthome.videoplus

import android.view.View
import com.garvitor.service.PjSipService
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.utils.LogUtil

internal class AnswerClickListener(
    private val fragment: MonitorWaitFragment,
    private val entity: CallRecordEntity
) : View.OnClickListener {
    override fun onClick(view: View) {
        LogUtil.debugWithTag(fragment.mTag, "btn_answer")
        // Ringing stops before the call is answered.
        fragment.stopRingtone()
        PjSipService.instance().AnswerCall(true)
        // isAnswer 1 marks the record as answered; copy keeps the other fields of the inserted
        // record.
        fragment.callRecordManager.updateRecord(entity.copy(isAnswer = 1))
    }
}
