package com.dalvalin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.app.main.MainActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import dms.DmsServer
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Plays the host's part: starts the activities the app asks for and runs the main looper while
 * the backend stand-in answers on its own threads.
 */
object Host {
    /** The backend stand-in of the current test; OkHttp reaches it as its HTTP proxy. */
    lateinit var backend: DmsServer
        private set

    /**
     * Starts a fresh backend stand-in and the app from the manifest's launcher activity, as the
     * host does. The app's process-wide singletons are dropped first, since a test JVM runs many
     * app starts.
     */
    fun <T : Activity> launchApp(): T {
        if (::backend.isInitialized) backend.stop()
        backend = DmsServer.start().useAsProxy()
        for (singleton in listOf(DeviceConfig::class.java, AccountManager::class.java))
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Runs the main looper, real time passing, until [done] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts the next activity the app has asked for within [timeoutMs], or returns null. */
    fun <T : Activity> followIfStarted(timeoutMs: Long = 10000): T? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        try {
            waitUntil(timeoutMs) { app.nextStartedActivity?.also { next = it } != null }
        } catch (e: IllegalStateException) {
            return null
        }
        return launch(next!!)
    }

    /** Waits for a dialog to show and gives its message. */
    fun dialogMessage(): String {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    fun <T : Activity> follow(timeoutMs: Long = 10000): T = followIfStarted(timeoutMs)!!

    /** Starts the app and logs in as 13800000001 (bound to flat 1010201); gives the main screen. */
    fun logIn(): MainActivity {
        launchApp<Activity>()
        val login = follow<LoginActivity>()
        login.findViewById<EditText>(ViewIds.phone_number_et).setText("13800000001")
        login.findViewById<EditText>(ViewIds.password_et).setText("123456")
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        return follow()
    }

    /** Pulls a SwipeRefreshLayout down, as the user does: its refresh listener runs. */
    fun pull(layout: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
