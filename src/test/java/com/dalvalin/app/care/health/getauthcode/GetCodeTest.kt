/*
 * Checks the screen that sends an auth code to the phone linked to an ID. A 17-character ID is
 * refused with a dialog. An 18-character ID whose account has no phone gets a no-phone dialog and
 * the screen stays. The known ID gets a dialog with its phone masked, then the screen closes. A
 * recreated screen refuses the short ID the same way.
 */
package com.dalvalin.app.care.health.getauthcode

import android.widget.Button
import android.widget.EditText
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.care.health.okDialog
import com.dalvalin.app.care.health.openHealth
import com.dalvalin.app.care.health.recreated
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GetCodeTest {
    @Test
    fun sendsTheCodeToTheIdCardsPhone() {
        val health = openHealth()
        shadowOf(health).clickMenuItem(R.id.get_aut_code)
        val get = Host.follow<GetCodeActivity>()
        val id = get.findViewById<EditText>(R.id.phoneEt)
        // 17 characters; this refusal comes as a dialog, unlike the toasts the bind and change
        // screens use.
        id.setText("44030119900101123")
        get.findViewById<Button>(R.id.getCodeBt).performClick()
        okDialog("请输入正确的身份证号")
        // The length is right, but the backend reports no linked phone for this ID.
        id.setText("440301190001011234")
        get.findViewById<Button>(R.id.getCodeBt).performClick()
        okDialog("该账号没有关联手机号")
        assertFalse(get.isFinishing)
        id.setText("440301199001011234")
        get.findViewById<Button>(R.id.getCodeBt).performClick()
        // The phone shows its first three and last four digits with four asterisks between.
        okDialog("授权码已发送至您绑定的手机138****0001，请注意查收")
        Host.waitUntil { get.isFinishing }
    }

    @Test
    fun checksTheIdOnceRecreated() {
        val get = recreated<GetCodeActivity>()
        get.findViewById<EditText>(R.id.phoneEt).setText("44030119900101123")
        get.findViewById<Button>(R.id.getCodeBt).performClick()
        okDialog("请输入正确的身份证号")
    }
}
