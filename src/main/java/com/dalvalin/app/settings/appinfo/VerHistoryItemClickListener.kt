/*
 * Opens VerDetailActivity for a tapped version row, passing the row's position under the key its
 * companion defines, which VerDetailActivity reads back.
 */
package com.dalvalin.app.settings.appinfo

import android.content.Intent
import android.view.View
import android.widget.AdapterView

class VerHistoryItemClickListener(val activity: VerHistoryActivity) : AdapterView.OnItemClickListener {

    /**
     * position is the adapter index, so row 0 maps to change_log entry 0.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 打开日志详细说明
        val intent = Intent(activity, VerDetailActivity::class.java)
        // 传递点击项的位置
        intent.putExtra(VerHistoryItemClickListener.position, position)
        // 然后开始activity
        activity.startActivity(intent)
    }

    companion object {
        const val position = "position"
    }

}
