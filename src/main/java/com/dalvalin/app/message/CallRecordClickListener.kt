/*
 * Click listener that MessageFragment sets on its call-record row to open CallRecordActivity.
 */
package com.dalvalin.app.message

import android.content.Intent
import android.view.View
import com.dalvalin.app.message.callrecord.CallRecordActivity

internal class CallRecordClickListener(private val fragment: MessageFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The fragment's activity is the intent context, so the fragment must be attached when
        // clicked.
        val intent = Intent(fragment.activity, CallRecordActivity::class.java)
        fragment.startActivity(intent)
    }
}
