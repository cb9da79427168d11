/*
 * Checks the customer-details screen opened by tapping an account's icon. Seven fields are read in
 * a fixed order, and the ID number keeps all but its last four characters, which become asterisks.
 * A recreated screen must reload the same customer from its extras. An ID of fewer than four
 * characters is replaced by four asterisks with nothing kept.
 */
package com.dalvalin.app.care.health.accountinfo

import android.app.Activity
import android.view.View
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.care.health.openHealth
import com.dalvalin.app.care.health.recreated
import com.dalvalin.app.care.health.rows
import com.dalvalin.app.care.health.text
import com.dalvalin.entity.health.CustomerInfoAck.ResponseDataBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerInfoTest {
    @Test
    fun showsTheCustomersInfoWithTheIdNumberMasked() {
        openHealth().rows(1)[0].findViewById<View>(R.id.accountImage).performClick()
        val info = Host.follow<AccountInfoActivity>().window.decorView
        // The fields fill only once the details request returns, so the name being non-empty marks
        // the moment all seven can be read.
        Host.waitUntil { info.text(R.id.userName).isNotEmpty() }
        // For an 18-character ID the first 14 characters stay and the last four become ****.
        assertEquals(listOf("张三", "男", "汉族", "44030119900101****", "13800000001", "1990-01-01", "深圳市南山区阳光花园1栋"),
            listOf(R.id.userName, R.id.sex, R.id.ethnic, R.id.idNumber, R.id.phoneNumber, R.id.birthday, R.id.address).map { info.text(it) })
    }

    @Test
    fun showsTheCustomerOnceRecreatedAndMasksAShortIdNumberWhole() {
        Host.launchApp<Activity>()
        // The customer id and an empty icon string are the only inputs the screen gets here, so
        // the details come from that id alone.
        val activity = recreated<AccountInfoActivity> { putExtra("customerId", "C0001"); putExtra("userIcon", "") }
        val info = activity.window.decorView
        Host.waitUntil { info.text(R.id.userName) == "张三" }
        (activity.supportFragmentManager.fragments[0] as CustomerInfoFragment).showCustomerInfo(ResponseDataBean(idCardNum = "123", sex = 0))
        // "123" has three characters; the result is four asterisks, not three, so a short ID is
        // masked whole.
        assertEquals("****", info.text(R.id.idNumber))
    }
}
