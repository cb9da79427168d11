// Stand-in for the JPush client's notification message (the client is not served): the fields
// the app reads, filled by JPushMessageReceiver from a delivered broadcast.
package cn.jpush.android.api

class NotificationMessage(
    @JvmField var notificationId: Int,
    @JvmField var notificationContent: String,
    @JvmField var notificationExtras: String
) {
    override fun toString() =
        "NotificationMessage{notificationId=$notificationId, notificationContent='$notificationContent', notificationExtras='$notificationExtras'}"
}
