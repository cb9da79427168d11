package com.dalvalin.app.care.health.reportlist.abnormalreport

import com.dalvalin.entity.health.AbnormalData.ResponseDataBean.Data
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AbnormalReportAdapterTest {
    // A kind's first row carries its header (view type 0); the rows after it of the same kind don't.
    @Test
    fun groupsTheRowsByKind() {
        val adapter = AbnormalReportAdapter(RuntimeEnvironment.getApplication())
        // Kinds 1,1,4,7,7,7,9 give header rows at positions 0, 2, 3 and 6, where each kind starts.
        adapter.setData(arrayListOf(1, 1, 4, 7, 7, 7, 9).mapTo(ArrayList()) { Data(dataType = it) })
        assertEquals(listOf(0, 1, 0, 0, 1, 1, 0), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }
}
