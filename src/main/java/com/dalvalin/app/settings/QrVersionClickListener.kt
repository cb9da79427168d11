/*
 * Each click builds an a_2 from RealSettings and its qrVers, configures it, hands it a
 * VersionPickListener for the choice, then calls f.
 */
package com.dalvalin.app.settings

import android.view.View
import androidx.core.content.ContextCompat
import c.b.a.a.a_2
import com.dalvalin.R

// 点击后弹出二维码版本选择dialog
class QrVersionClickListener(val activity: RealSettings) : View.OnClickListener {

    override fun onClick(view: View?) {
        val builder = a_2(activity, activity.qrVers)
        builder.a(-1)
        builder.b(-1)
        builder.c(ContextCompat.getColor(activity, R.color.unpressed))
        // VersionPickListener is given this listener so it can reach activity and its currentVer
        // label.
        builder.a(VersionPickListener(this))
        builder.f()
    }

}
