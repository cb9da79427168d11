/*
 * Click listener that MessageFragment sets on its security center row to open SecurityActivity.
 */
package com.dalvalin.app.message

import android.content.Intent
import android.view.View
import com.dalvalin.app.message.security.SecurityActivity

internal class SecurityClickListener(private val fragment: MessageFragment) : View.OnClickListener {
	
	override fun onClick(v: View?) {
        // The fragment's activity is the intent context, so the fragment must be attached.
        val intent = Intent(fragment.activity, SecurityActivity::class.java)
        fragment.startActivity(intent)
    }
}
