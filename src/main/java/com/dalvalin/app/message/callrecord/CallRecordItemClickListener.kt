/*
 * Deletes the clicked record by removing the stored rows by the record's date, then removing the
 * row at that position from the list. The date is read before removeItem runs.
 */
package com.dalvalin.app.message.callrecord

import android.view.View
import com.dalvalin.ui.BaseAdapter

class CallRecordItemClickListener(
    private val activity: CallRecordActivity
) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val adapter = activity.adapter
        val dataSet = adapter.dataList
        val manager = activity.callRecordManager
        manager.deleteByDate(dataSet[position].date)
        activity.adapter.removeItem(position)
    }

}
