/*
 * Click listener that opens HealthActivity from the care fragment's health row.
 */
package com.dalvalin.app.care

import android.content.Intent
import android.view.View
import com.dalvalin.app.care.health.HealthActivity

internal class HealthClickListener(private val fragment: CareFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The fragment's activity is the intent context, so the fragment must be attached when the
        // click arrives.
        val intent = Intent(fragment.activity, HealthActivity::class.java)
        fragment.startActivity(intent)
    }
}
