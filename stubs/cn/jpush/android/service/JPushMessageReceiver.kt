// Stand-in for the JPush client's message receiver (the client is not served): a push is a
// broadcast to the manifest's action cn.jpush.android.intent.RECEIVE_MESSAGE (category = the app package).
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {

    // Extras: "id" (int), "content" and "extras" (strings); "opened" true means the user opened it.
    override fun onReceive(context: Context, intent: Intent) {
        val message = NotificationMessage(intent.getIntExtra("id", 0),
                intent.getStringExtra("content") ?: "", intent.getStringExtra("extras") ?: "")
        if (intent.getBooleanExtra("opened", false)) {
            onNotifyMessageOpened(context, message)
        } else {
            onNotifyMessageArrived(context, message)
        }
    }

    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
    }

    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
    }
}
