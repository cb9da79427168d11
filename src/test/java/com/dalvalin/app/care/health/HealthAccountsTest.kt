/*
 * Checks the health screen's list of linked accounts and defines the helpers the other health
 * tests import. openHealth walks from login through the care tab to HealthActivity. rows waits
 * until a count of rows is both held and laid out, and text reads a TextView. okDialog confirms a
 * dialog found by its message, and recreated starts an activity and recreates it. The tests cover
 * a row's fields and icon, and deleting with a four-digit code. They also check the add-account
 * dialog that follows an empty list, recreation, and a reused row's sex label.
 */
package com.dalvalin.app.care.health

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.care.CareFragment
import com.dalvalin.app.care.health.bindaccount.BindAccountActivity
import com.dalvalin.entity.health.AssociatedAccountAck.ResponseDataBean
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** From the app's start: logs in as 13800000001, opens the care tab and its health row. */
internal fun openHealth(): HealthActivity {
    val main = Host.login()
    main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).selectedItemId = R.id.action_care
    // The tab switch completes asynchronously, so the fragment's view would not exist yet for the
    // click below until CareFragment is attached and visible.
    Host.waitUntil { main.supportFragmentManager.fragments.any { it is CareFragment && it.isVisible } }
    main.supportFragmentManager.fragments.first { it is CareFragment }.requireView().findViewById<View>(ViewIds.health).performClick()
    return Host.follow()
}

/** The account rows the health list shows, once [count] of them are there. */
internal fun HealthActivity.rows(count: Int): List<View> {
    val list = findViewById<RecyclerView>(ViewIds.list)
    // Both counts are required: the adapter can report the count before RecyclerView has laid the
    // rows out, and getChildAt would then return null.
    Host.waitUntil { list.adapter?.itemCount == count && list.childCount == count }
    // Child order matches adapter order here only because all count rows are laid out at once with
    // no scrolling.
    return (0 until count).map { list.getChildAt(it) }
}

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Waits for a dialog with [message] (the main screen may show its upgrade dialog meanwhile) and clicks its OK. */
internal fun okDialog(message: String) = with(Host) { awaitDialog(message).press(DialogInterface.BUTTON_POSITIVE) }

/** Starts [T] with [extras] and recreates it, as a rotation does. */
internal inline fun <reified T : Activity> recreated(extras: Intent.() -> Unit = {}): T =
    Host.recreate(Host.launch<T>(Intent(RuntimeEnvironment.getApplication(), T::class.java).apply(extras)))

@RunWith(RobolectricTestRunner::class)
class HealthAccountsTest {
    @Test
    fun listsTheLinkedAccountsAndDeletesOneWithItsAuthCode() {
        val health = openHealth()
        val row = health.rows(1)[0]
        assertEquals("张三", row.text(R.id.userName))
        assertEquals("年龄：34", row.text(R.id.age))
        assertEquals("性别：男", row.text(R.id.sex))
        // createdFromResId tells which drawable resource the ImageView's drawable came from, so
        // this pins the male icon rather than any image.
        assertEquals(R.drawable.health_man, shadowOf(row.findViewById<ImageView>(R.id.accountImage).drawable).createdFromResId)

        row.findViewById<View>(R.id.delete).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A three-character code is refused by the client with the four-digit toast; the dialog
        // stays and no delete is sent.
        dialog.findViewById<EditText>(R.id.authCode).setText("123")
        dialog.findViewById<View>(R.id.ok).performClick()
        assertEquals("授权码应为4位", ShadowToast.getTextOfLatestToast())

        row.findViewById<View>(R.id.delete).performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.authCode).setText("1234")
        dialog.findViewById<View>(R.id.ok).performClick()
        // Waiting for an empty list proves the delete reached the backend and the list was
        // reloaded before the success toast is read.
        health.rows(0)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Once no linked account remains, HealthFragment shows its add-account dialog; its OK must
        // lead to BindAccountActivity.
        val add = (health.supportFragmentManager.fragments[0] as HealthFragment).addAccountDialog!!
        Host.waitUntil { add.isShowing }
        add.findViewById<View>(R.id.ok)!!.performClick()
        assertTrue(Host.follow<android.app.Activity>() is BindAccountActivity)
    }

    @Test
    fun listsTheAccountsOnceRecreated() {
        Host.login()
        // After a recreation the activity still lists the same first account that openHealth
        // shows.
        assertEquals("张三", recreated<HealthActivity>().rows(1)[0].text(R.id.userName))
    }

    // A row that showed an account without an icon is reused for one with an icon.
    @Test
    fun aReusedRowShowsTheSexOfItsAccount() {
        val adapter = AccountAdapter(RuntimeEnvironment.getApplication())
        // Row 0 has no icon and sex 0, row 1 has an icon and sex 1. Binding both into one holder
        // checks that the icon-loading path still sets the sex, here to 女 for sex 1.
        adapter.setData(arrayListOf(ResponseDataBean(Age = "34", sex = 0), ResponseDataBean(Age = "39", sex = 1, UserIcon = "http://127.0.0.1/1.png")))
        val row = adapter.onCreateViewHolder(FrameLayout(adapter.context), 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        assertEquals("性别：女", row.itemView.text(R.id.sex))
    }
}
