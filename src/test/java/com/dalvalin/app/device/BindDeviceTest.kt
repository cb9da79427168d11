/*
 * Checks binding a flat on the device-binding screen. The flat is chosen over seven levels, each
 * picked from an AlertDialog list that the previous choice fills. picker waits for a new showing
 * dialog holding a label and records it so the next wait skips it; pick chains such choices. A
 * full bind with an SMS code sets the user's room in the backend and updates the main screen.
 * Re-picking an earlier level clears the later ones, and missing levels, a blank code or a wrong
 * code bind nothing. A failed room lookup shows a placeholder and the next tap asks again.
 */
package com.dalvalin.app.device

import android.Manifest
import android.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import com.dalvalin.app.main.text
import com.dalvalin.utils.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindDeviceTest {
    /**
     * picker holds the dialog returned last. The latest alert dialog stays that same dialog until
     * the next list opens, so picker compares by identity to skip it.
     */
    private var picker: AlertDialog? = null
    /**
     * The seven level views, from province to room, in the order the lists are picked.
     */
    private val levels = listOf(R.id.provice_tv, R.id.city_tv, R.id.community_tv, R.id.area_tv, R.id.building_tv, R.id.unit_tv, R.id.room_tv)

    /** Waits for the option picker's next list, one holding [label]; gives it and the label's place. */
    private fun picker(label: String): Pair<AlertDialog, Int> {
        var items = emptyList<String>()
        Host.waitUntil {
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // A dialog counts only if it is new and showing. Otherwise items is empty and the wait
            // goes on.
            items = dialog?.takeIf { it !== picker && it.isShowing }?.let { shadowOf(it).items.map(CharSequence::toString) }.orEmpty()
            label in items
        }
        picker = ShadowAlertDialog.getLatestAlertDialog()
        // The index is the label's place in this list; pick clicks at that place.
        return picker!! to items.indexOf(label)
    }

    /**
     * Each label waits for its own new list, so labels must be given in level order, starting at
     * the first level still open.
     */
    private fun pick(vararg labels: String) = labels.forEach { picker(it).let { (dialog, i) -> shadowOf(dialog).clickOnItem(i) } }

    private fun openBindScreen(main: MainActivity = Host.login("13800000002")): BindDeviceActicity {
        main.findViewById<Button>(ViewIds.binded_bt).performClick()
        return Host.follow()
    }

    @Test
    fun bindsAFlatChosenLevelByLevel() {
        // Only this test grants the media permissions before logging in, and it alone waits for
        // the online status at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val main = Host.login("13800000002")
        val bind = openBindScreen(main)
        pick("广东省", "深圳市", "阳光花园", "01", "0002", "02", "03层02室")
        bind.findViewById<Button>(R.id.verify_code_btn).performClick()
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == bind.getString(R.string.get_verification_code_success) }
        assertFalse(bind.findViewById<Button>(R.id.verify_code_btn).isEnabled)
        bind.findViewById<EditText>(R.id.verify_code_et).setText(Host.backend.smsCode("2020302"))
        bind.findViewById<Button>(R.id.confirm_btn).performClick()
        Host.waitUntil { bind.isFinishing }

        assertEquals("2020302", Host.backend.user("13800000002")!!.room!!.uc)
        // After the bind the main screen shows the community name and a SIP number, and the bind
        // button turns disabled.
        assertEquals(listOf("阳光花园", "6100002"), listOf(main.text(ViewIds.cumuty_name), main.text(ViewIds.sip_number)))
        assertFalse(main.findViewById<Button>(ViewIds.binded_bt).isEnabled)
        Host.waitUntil { DeviceConfig.getInstance().getDevices().isNotEmpty() }
        // startServices runs on every poll until the status text reads online.
        Host.waitUntil { Host.startServices(); main.text(ViewIds.status_text) == main.getString(R.string.tv_online) }
    }

    @Test
    fun anEarlierChoiceClearsTheLaterOnesAndABindNeedsThemAllAndTheRightCode() {
        val bind = openBindScreen()
        pick("广东省", "深圳市", "阳光花园", "01", "0001", "01", "01层01室")
        // Tapping the city again reopens its list. Picking a city and community then dismissing
        // the next list leaves the four later levels blank.
        bind.findViewById<TextView>(R.id.city_tv).performClick()
        pick("深圳市", "阳光花园")
        picker("01").first.dismiss()
        assertEquals(listOf("广东省", "深圳市", "阳光花园", "", "", "", ""), levels.map { bind.text(it) })
        val code = bind.findViewById<EditText>(R.id.verify_code_et)
        val confirm = bind.findViewById<Button>(R.id.confirm_btn)
        // With levels missing, even a six-digit code gets the missing-info toast, so level checks
        // come before the code.
        code.setText("123456")
        confirm.performClick()
        assertEquals(bind.getString(R.string.miss_info), ShadowToast.getTextOfLatestToast())

        bind.findViewById<TextView>(R.id.area_tv).performClick()
        pick("01", "0001", "01", "01层02室")
        // A code of one space gets the enter-code toast, the same as an empty one.
        code.setText(" ")
        confirm.performClick()
        assertEquals(bind.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast())
        code.setText("000000")
        confirm.performClick()
        // A wrong code comes back from the backend as a dialog, not a toast.
        Host.awaitDialog("验证码错误")
        assertFalse(bind.isFinishing)
        assertNull(Host.backend.user("13800000002")!!.room)
        // The failed bind leaves the user's room null in the backend and mCommId empty in
        // DeviceConfig.
        assertEquals("", DeviceConfig.getInstance().mCommId)
    }

    @Test
    fun aFailedRoomListShowsNoRoomsAndTheNextTapAsksAgain() {
        val bind = openBindScreen()
        // The room-list call is made to fail before the first six levels are picked, so the
        // seventh list is the first to see it.
        Host.backend.failing("hds.api.get.room.ff", true)
        pick("广东省", "深圳市", "阳光花园", "01", "0001", "01")
        // The failed lookup shows a placeholder entry instead of rooms; dismissing it leaves the
        // room unset.
        picker("暂无信息").first.dismiss()
        Host.backend.failing("hds.api.get.room.ff", false)
        // With the call working again, a tap on the room field requests the list anew rather than
        // reusing the failed result.
        bind.findViewById<TextView>(R.id.room_tv).performClick()
        pick("01层02室")
        assertEquals("01层02室", bind.text(R.id.room_tv))
    }
}
