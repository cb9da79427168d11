/*
 * Seeds the call record table with four rows for the logged-in phone and one for another phone. It
 * then opens the call record screen and checks that only this phone's records are listed, newest
 * time first, each with a device name and call state. It also checks that a row's delete button
 * removes the record from both the list and the table.
 */
package com.dalvalin.app.message.callrecord

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.database.CallRecordDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallRecordTest {
    @Test
    fun listsThisPhonesRecordsNewestFirstAndDeletes() {
        val main = Host.login()
        // The inserted records carry empty strings where a name could go, yet the rows show device
        // names. The test therefore waits for the pending device list before seeding.
        Host.waitUntil { DeviceConfig.getInstance().getPendingDevices().isNotEmpty() }
        // As the call screens write them: monitor, call out, answered, missed; one of another phone.
        val dao = CallRecordDao()
        // Each triple holds the first constructor argument, the third argument and the number, and
        // the index sets the day. For example, i = 0 gives "24-05-01 10:00:00", and i = 3 is the
        // newest, so it must be the first row.
        listOf(Triple(0, 0, "810100"), Triple(1, 0, "89001"), Triple(2, 1, "89000"), Triple(2, 0, "810100")).forEachIndexed { i, r ->
            dao.insertRecord(CallRecordEntity(r.first, "24-05-0${i + 1} 10:00:00", r.second, "13800000001", r.third, "", ""))
        }
        // This row has the latest time of all, so it would appear first if the screen did not
        // filter by phone.
        dao.insertRecord(CallRecordEntity(2, "24-05-09 10:00:00", 1, "13800000002", "89000", "", ""))

        main.findViewById<View>(ViewIds.callRecord).performClick()
        val screen = Host.follow<CallRecordActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.callRecordList)
        Host.waitUntil { list.childCount == 4 }
        // Reads every row by adapter position. This needs each position to have a laid-out view
        // holder, otherwise the !! throws.
        fun rows() = (0 until list.adapter!!.itemCount).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(R.id.time, R.id.name, R.id.state).joinToString(" ") { row.findViewById<TextView>(it).text }
        }
        assertEquals(listOf("24-05-04 10:00:00 1栋1单元门口机 ${screen.getString(R.string.unanswered)}",
            "24-05-03 10:00:00 小区大门 ${screen.getString(R.string.answered)}",
            "24-05-02 10:00:00 管理中心 ${screen.getString(R.string.call_out)}",
            "24-05-01 10:00:00 1栋1单元门口机 ${screen.getString(R.string.monitoring)}"), rows())

        // Position 1 is the "answered" row, so the three rows after it must skip that time.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.delete).performClick()
        Host.waitUntil { list.childCount == 3 }
        // substring(0, 17) keeps just the 17-character "yy-MM-dd HH:mm:ss" time of each row.
        assertEquals(listOf("24-05-04 10:00:00", "24-05-02 10:00:00", "24-05-01 10:00:00"), rows().map { it.substring(0, 17) })
        assertEquals(3, CallRecordDao().queryRecords("13800000001").size)
    }
}
