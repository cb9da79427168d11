/*
 * Covers the property notice screen. The first test checks that the two notices fetched at login
 * are listed, and that opening one shows its text and marks it read. It then checks that delete
 * removes a notice from list and table. Finally it checks that a pull either reports nothing new,
 * or, once the stored fetch time is moved back, brings the deleted notice back and advances the
 * time. The second test opens the screen with no account and checks that a pull still ends the
 * refresh indicator.
 */
package com.dalvalin.app.message.property

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.database.PropertyMsgDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PropertyTest {
    /**
     * Returns the titles in adapter order. Every position must have a laid-out holder.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.property_title).text.toString()
    }

    @Test
    fun listsReadsDeletesAndRefreshes() {
        val main = Host.login()
        // The screen is opened only once the login fetch has stored both notices.
        Host.waitUntil { PropertyMsgDao().queryMessages().size == 2 }
        main.findViewById<View>(ViewIds.property).performClick()
        val screen = Host.follow<PropertyActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.propertyList)
        Host.waitUntil { list.childCount == 2 }
        assertEquals(listOf("电梯保养", "停水通知"), titles(list))

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.content).performClick()
        val detail = Host.follow<PropertyDetailActivity>()
        assertEquals("5月3日8:00至12:00小区停水检修，请提前储水。", detail.findViewById<TextView>(R.id.msgText).text.toString())
        // States are listed in query order. Opening position 1 set its state from 0 to 1, and the
        // other stays 0.
        assertEquals(listOf(0, 1), PropertyMsgDao().queryMessages().map { it.state })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        Host.waitUntil { list.childCount == 1 }
        assertEquals(listOf("停水通知"), PropertyMsgDao().queryMessages().map { it.messageTitle })

        Host.pull(screen.findViewById(R.id.refreshLayout))
        // The stored time already matches the newest notice, so the pull finds nothing and says so
        // in a toast.
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.no_more_property_message) }

        // As if the deleted notice had not been fetched yet: the next pull brings it back and stores it.
        DeviceConfig.getInstance().setPropertyMsgTime("2024-05-05 00:00:00")
        Host.pull(screen.findViewById(R.id.refreshLayout))
        Host.waitUntil { list.childCount == 2 }
        assertEquals(listOf("电梯保养", "停水通知"), titles(list))
        assertEquals(listOf("电梯保养", "停水通知"), PropertyMsgDao().queryMessages().map { it.messageTitle })
        // After the refetch, the stored property time has moved forward to the value the backend
        // returned with the newest notice.
        assertEquals("2024-05-10 18:30:00", DeviceConfig.getInstance().getPropertyMsgTime())
    }

    @Test
    fun aPullWithNoAccountStopsTheSpinner() {
        // Opened with no one logged in, as from a property push.
        val app = Host.launchApp<Activity>().application
        val screen = Host.launch<PropertyActivity>(Intent(app, PropertyActivity::class.java))
        val layout = screen.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        layout.isRefreshing = true // as the pull gesture does before it calls the listener
        Host.pull(layout)
        // The refresh must be ended even when there is no account to fetch for, or the spinner
        // would keep turning.
        assertFalse(layout.isRefreshing)
    }
}
