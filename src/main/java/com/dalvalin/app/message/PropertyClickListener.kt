/*
 * Click listener that MessageFragment sets on its property row to open PropertyActivity.
 */
package com.dalvalin.app.message

import android.content.Intent
import android.view.View
import com.dalvalin.app.message.property.PropertyActivity

internal class PropertyClickListener(private val fragment: MessageFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(fragment.activity, PropertyActivity::class.java)
        // Started from the fragment, so the fragment must be attached when the click arrives.
        fragment.startActivity(intent)
    }
}
