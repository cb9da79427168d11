// Stand-in for the JPush client's common service (the client is not served): a plain Service
// that the app's JPushService extends.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class JCommonService : Service() {
    override fun onBind(intent: Intent): IBinder? = null
}
