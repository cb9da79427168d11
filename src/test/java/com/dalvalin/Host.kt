package com.dalvalin

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleOwner
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.app.main.MainActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.SipManager
import com.garvitor.service.PjSipService
import dms.DmsServer
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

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
     * app starts. [extras] adds to the launch intent (a push payload, say).
     */
    fun <T : Activity> launchApp(extras: Intent.() -> Unit = {}): T {
        if (::backend.isInitialized) backend.stop()
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        activities.clear()
        PjSipService::class.java.getDeclaredField("the_service_instance_").apply { isAccessible = true }.set(null, null)
        SipManager.registered = false
        // The host's media player plays any sound the app gives it (ring tones).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        backend = DmsServer.start().useAsProxy()
        for (singleton in listOf(DeviceConfig::class.java, AccountManager::class.java))
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        // The host creates the app's content providers at its start (Robolectric only on first use),
        // so the process lifecycle begins anew, no activity started (its parts are statics).
        val owner = ProcessLifecycleOwner.get()
        for (field in listOf("mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"))
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }
                .set(owner, if (field.endsWith("Sent")) true else 0)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        app.contentResolver.acquireContentProviderClient("${app.packageName}.lifecycle-process")?.close()
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras))
    }

    private val activities = ArrayList<ActivityController<out Activity>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { activities += it }.get()

    /** [activity] goes out of sight (another window covers it): it pauses and stops. */
    fun stop(activity: Activity) {
        activities.first { it.get() === activity }.pause().stop()
    }

    /** The home key: every activity the app has open stops, and the app is in the background. */
    fun background() {
        activities.forEach { it.pause().stop() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Back to the app: its last activity starts again. */
    fun foreground() {
        activities.last().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    /** Starts the next of its own activities the app has asked for within [timeoutMs], or returns null. */
    fun <T : Activity> followIfStarted(timeoutMs: Long = 10000): T? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        try {
            // Intents for the system's own screens (a permission request) are passed over.
            waitUntil(timeoutMs) { app.nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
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

    /** Waits for a showing dialog with [message] and gives it. */
    fun awaitDialog(message: String): AlertDialog {
        var dialog: AlertDialog? = null
        waitUntil {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
            }
            dialog != null
        }
        return dialog!!
    }

    /** Presses a button ([which]: DialogInterface.BUTTON_*) of the dialog. */
    fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> follow(timeoutMs: Long = 10000): T = followIfStarted(timeoutMs)!!

    /** Logs in on the [login] screen (by default: the app's start) and gives the main screen. */
    fun login(phone: String = "13800000001", password: String = "123456",
              login: LoginActivity = launchApp<Activity>().run { follow() }): MainActivity {
        login.findViewById<EditText>(ViewIds.phone_number_et).setText(phone)
        login.findViewById<EditText>(ViewIds.password_et).setText(password)
    /** Logs in from the app's start as [phone] (password 123456) and gives the main screen. */
    fun login(phone: String = "13800000001"): MainActivity {
        launchApp<Activity>()
        val login = follow<LoginActivity>()
        login.findViewById<EditText>(ViewIds.phone_number_et).setText(phone)
        login.findViewById<EditText>(ViewIds.password_et).setText("123456")
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        return follow()
    }

}
