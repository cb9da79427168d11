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
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Plays the host's part: starts the activities the app asks for and runs the main looper while
 * the backend stand-in answers on its own threads.
 */
object Host {
    /** The backend stand-in of the current test; OkHttp reaches it as its HTTP proxy. */
    lateinit var backend: DmsServer
        /**
         * Only launchApp replaces it.
         */
        private set

    /**
     * Starts a fresh backend stand-in and the app from the manifest's launcher activity, as the
     * host does. The app's process-wide singletons are dropped first, since a test JVM runs many
     * app starts. [extras] adds to the launch intent (a push payload, say).
     */
    fun <T : Activity> launchApp(extras: Intent.() -> Unit = {}): T {
        if (::backend.isInitialized) backend.stop()
        // runCatching keeps one service failing in destroy from stopping the reset.
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        activities.clear()
        // Clears the service's static instance, so the app sees no service left from an earlier
        // start.
        PjSipService::class.java.getDeclaredField("the_service_instance_").apply { isAccessible = true }.set(null, null)
        SipManager.registered = false
        // The host's media player plays any sound the app gives it (ring tones).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        backend = DmsServer.start().useAsProxy()
        // Both singletons hold their instance in a static field named "instance"; a rename breaks
        // this lookup.
        for (singleton in listOf(DeviceConfig::class.java, AccountManager::class.java))
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // A fresh default EventBus, so subscribers from earlier starts are not called.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        // The host creates the app's content providers at its start (Robolectric only on first use):
        // so the process lifecycle begins, with no activity started yet (its owner is a static).
        val owner = ProcessLifecycleOwner.get()
        // Counters at 0 and both Sent flags true is the owner's state in a new process: nothing
        // started and stop already sent.
        for (field in listOf("mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"))
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }
                .set(owner, if (field.endsWith("Sent")) true else 0)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        // sInitialized was cleared above, so creating the provider here runs its start-up again.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.lifecycle-process")?.close()
        // !! fails when the manifest declares no launcher activity.
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras))
    }

    private val activities = ArrayList<ActivityController<out Activity>>()

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { activities += it }.get()

    /** [activity] goes out of sight (another window covers it): it pauses and stops. */
    fun stop(activity: Activity) {
        // first throws when the activity was not started through Host.
        activities.first { it.get() === activity }.pause().stop()
    }

    /** A configuration change (the screen turns): [activity] is made again from its saved state. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T = activities.first { it.get() === activity }.recreate().get() as T

    /** The home key: every activity the app has open stops, and the app is in the background. */
    fun background() {
        // ProcessLifecycleOwner sends its stop 700 ms after the last activity stops; a simulated
        // second lets it arrive.
        activities.forEach { it.pause().stop() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Back to the app: its last activity starts again. */
    fun foreground() {
        // Only the most recently launched activity comes back.
        activities.last().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper, real time passing, until [done] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idleFor moves the simulated clock while the sleep gives the backend threads real
            // time; done is checked before the timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            // check throws IllegalStateException, which followIfStarted catches.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts the next activity of the app it has asked for within [timeoutMs], or returns null. */
    fun <T : Activity> followIfStarted(timeoutMs: Long = 10000): T? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        try {
            // The system's own screens (a permission request) are not the app's to start.
            waitUntil(timeoutMs) { app.nextStartedActivity?.also { next = it }?.component != null }
        } catch (e: IllegalStateException) {
            return null
        }
        return launch(next!!)
    }

    /** Waits for a dialog to show and gives its message. */
    fun dialogMessage(): String {
        // Only the newest dialog is looked at.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    /** Waits for a showing dialog with [message] and gives it. */
    fun awaitDialog(message: String): AlertDialog {
        var dialog: AlertDialog? = null
        waitUntil {
            // lastOrNull picks the newest showing dialog with that message.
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
        // Idling runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws when no activity is started in time.
     */
    fun <T : Activity> follow(timeoutMs: Long = 10000): T = followIfStarted(timeoutMs)!!

    /** Logs in on the [login] screen (by default: the app's start) and gives the main screen. */
    fun login(phone: String = "13800000001", password: String = "123456",
              login: LoginActivity = launchApp<Activity>().run { follow() }): MainActivity {
        // The default login screen is made only when no login is passed.
        login.findViewById<EditText>(ViewIds.phone_number_et).setText(phone)
        login.findViewById<EditText>(ViewIds.password_et).setText(password)
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        return follow()
    }

    /** Pulls a SwipeRefreshLayout down, as the user does: its refresh listener runs. */
    fun pull(layout: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * PublishedApi because the inline service() reads it from callers' code.
     */
    @PublishedApi internal val services = HashMap<String, ServiceController<Service>>()

    /** The running instance of a service the host has started. */
    inline fun <reified T : Service> service(): T = services[T::class.java.name]!!.get() as T

    /**
     * Logs in with the camera, microphone and overlay allowed, and runs the services the app
     * starts until its SIP account is online (shown in the drawer).
     */
    fun loginOnline(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW)
        ShadowSettings.setCanDrawOverlays(true)
        val main = login()
        val status = main.findViewById<TextView>(ViewIds.status_text)
        // startServices runs on every pass, picking up services the app starts while it comes
        // online.
        waitUntil { startServices(); status.text == main.getString(R.string.tv_online) }
        return main
    }

    /**
     * Creates and starts, as the host does, each service the app has asked to start so far (a
     * running one gets the start command again), after destroying those it has asked to stop.
     */
    @Suppress("UNCHECKED_CAST")
    fun startServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Stops are handled before starts, so a service stopped and started again comes back as a
        // new instance.
        while (true) services.remove((app.nextStoppedService ?: break).component!!.className)?.destroy()
        while (true) {
            val intent = app.nextStartedService ?: return
            services.getOrPut(intent.component!!.className) {
                // Each class is created once; later intents only send startCommand again, always
                // with flags 0 and startId 1.
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
            }.startCommand(0, 1)
        }
    }

    /**
     * Answers the permission request [activity] has pending, as the system's permission screen
     * does: grants the permissions when [grant], then hands the result back to the activity.
     */
    fun answerPermissions(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).nextStartedActivityForResult
        // The names the platform's permission request intent carries; !! fails when none is
        // pending.
        val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // RESULT_OK with names and per-name results is what the activity turns into
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
    }
}
