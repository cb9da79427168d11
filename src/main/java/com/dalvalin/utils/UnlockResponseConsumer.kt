/*
 * Handles an unlock response string by showing a centered short toast. It shows the sent message
 * when the JSON field "result" trims to "T". It shows an unlock-failure message otherwise, or when
 * t is null or the JSON cannot be parsed.
 */
package com.dalvalin.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dalvalin.R
import io.reactivex.functions.Consumer
import org.json.JSONObject

internal class UnlockResponseConsumer(private val context: Context?) : Consumer<String> {
    override fun accept(t: String?) {
        LogUtil.debug("opendoorcallback response:" + t)
        val toast = Toast.makeText(context, if (context != null) context.getString(R.string.unlock_order_send) else null, Toast.LENGTH_SHORT)
        // Toast.view is null for text toasts on newer Android versions; the text is then left as is.
        val messageText = toast.view?.findViewById<View>(android.R.id.message) as TextView?
        messageText?.textSize = 20.0f
        toast.setGravity(Gravity.CENTER, 0, 0)

        try {
            val result = JSONObject(t).getString("result")
            // The trim drops spaces and control characters at both ends, so " T\n" counts as
            // success while "t" does not.
            if (result != null && result.trim { it <= ' ' } == "T") {
                toast.show()
            } else {
                toast.setText(R.string.unlock_fail)
                toast.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            toast.setText(R.string.unlock_fail)
            toast.show()
        }
    }
}
