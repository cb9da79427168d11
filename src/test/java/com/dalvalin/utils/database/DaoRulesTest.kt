/*
 * Robolectric tests of DAO rules. Property and security messages belong to the account in
 * DeviceConfig's mAppId, and reads, state updates and deletes act only on that account's rows.
 * Call records keep the newest hundred per phone number. The account helper switches accounts by
 * setting mAppId.
 */
package com.dalvalin.utils.database

import com.dalvalin.Host
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.entity.SecurityItem
import com.dalvalin.utils.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoRulesTest {
    private fun account(appId: String) { DeviceConfig.getInstance().mAppId = appId }

    @Test
    fun messagesStayWithTheirAccountAndKeepTheirReadState() {
        Host.launchApp<android.app.Activity>()
        account("A")
        PropertyMsgDao().saveMessages(arrayListOf(PropertyMsgItem("2024-05-02", "a2", "", 0, "", "A"), PropertyMsgItem("2024-05-01", "a1", "", 0, "", "A")))
        SecurityMsgDao().saveMessages(arrayListOf(SecurityItem(0, "s1", "", "2024-05-01", "A")))
        account("B")
        PropertyMsgDao().saveMessages(arrayListOf(PropertyMsgItem("2024-05-01", "b1", "", 0, "", "B")))
        assertEquals(listOf("b1"), PropertyMsgDao().queryMessages().map { it.messageTitle })
        assertEquals(0, SecurityMsgDao().querySecurityMessages().size)
        PropertyMsgDao().updateState("2024-05-01", 1)
        PropertyMsgDao().deleteByTime("2024-05-02")
        assertEquals(0, PropertyMsgDao().countUnread())

        account("A")
        assertEquals(listOf("a2" to 0, "a1" to 0), PropertyMsgDao().queryMessages().map { it.messageTitle to it.state })
        assertEquals(2, PropertyMsgDao().countUnread())
        SecurityMsgDao().updateState("2024-05-01", 1)
        assertEquals(listOf(1), SecurityMsgDao().querySecurityMessages().map { it.state })
        assertEquals(0, SecurityMsgDao().countUnread())
    }

    @Test
    fun callRecordsKeepTheNewestHundredPerPhone() {
        Host.launchApp<android.app.Activity>()
        val dao = CallRecordDao()
        dao.insertRecord(CallRecordEntity(2, "other", 1, "13800000002", "89000", "", ""))
        // Adds 101 records for one phone, after one record for another phone. The dates are "1"
        // through "101" in insertion order.
        for (i in 1..101) dao.insertRecord(CallRecordEntity(2, "$i", 1, "13800000001", "89000", "", ""))
        val kept = dao.queryRecords("13800000001").map { it.date }
        // Expects "101" down to "2": the first record inserted, "1", is dropped and the newest
        // comes first. A string sort on date would not give this order, since "101" sorts before
        // "2".
        assertEquals((101 downTo 2).map { "$it" }, kept)
        // The cap counts per phone, so the other phone's single record survives.
        assertEquals(listOf("other"), dao.queryRecords("13800000002").map { it.date })
    }
}
