/*
 * Downloads a new APK in a started service and shows progress in an ongoing notification.
 * onStartCommand reads the url and version, and starts startDownload only if no download is
 * running and that version isn't already saved. startDownload streams the file through
 * ApiService.downloadFile into an observer. saveApk writes a body to file on an io thread.
 * installApk points the notification at the install intent, launches it and stops the service. A
 * sticky StateFlag(true) posted in onCreate and StateFlag(false) posted in onDestroy tell other
 * components whether an upgrade is in progress.
 */
package com.dalvalin.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.dalvalin.R
import com.dalvalin.utils.DownloadProgress
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.StateFlag
import com.dalvalin.utils.UpgradeManager
import okhttp3.ResponseBody
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeService : Service() {
    val tag = "UpgradeService"
    private val channelId = "upgradeChannelID"
    private val notificationId = 2
    lateinit var versionName:String
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var notificationManager:NotificationManager
    private lateinit var url:String
    /**
     * Counts startDownload attempts. It is reset to 0 only when onStartCommand begins a fresh
     * download.
     */
    private var retryCount = 0
    /**
     * Read by onStartCommand. While it is true, a new start request only logs.
     */
    var downloading = false

    /**
     * BACKGROUND delivers off the main thread. The notification updates only when the two-decimal
     * text ends in "00". For example, done 512 and total 1024 give "50.00", which updates the bar
     * to 50, while 50.25 is only logged. The 0% and 100% points also match.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun  downloadProgress(downloadProgress: DownloadProgress){
        val percent = downloadProgress.done / downloadProgress.total * 100
        val value = String.format("%.2f", percent)
        LogUtil.debugWithTag(tag,"下载进度${value}")
        if (value.endsWith("00")) {
            notificationBuilder.setProgress(100, percent.toInt(), false)
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }
    override fun onBind(intent: Intent?): IBinder {
        LogUtil.error("onBind")
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.debugWithTag(tag,"onCreate")
        EventBus.getDefault().register(this)
        // Posted sticky so subscribers that register later still see that an upgrade is running.
        EventBus.getDefault().postSticky(StateFlag(true))
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setContentTitle(getString(R.string.notification_upgrade_title))
        notificationBuilder.setContentText(getString(R.string.notification_loading))
        notificationBuilder.setSmallIcon(R.mipmap.icon)
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setOngoing(true)
        createNotificationChannel()

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debugWithTag(tag,"onDestroy")
        notificationManager.cancel(notificationId)
        // Drops the disposables stored under this class name, which is the key startDownload uses,
        // so the download subscription goes away with the service.
        RetrofitClient.removeClass(UpgradeService::class.java.name)
        EventBus.getDefault().postSticky(StateFlag(false))
        EventBus.getDefault().unregister(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtil.debugWithTag(tag,"onStartCommand：startId${startId}")
        // A start intent without "url" throws here.
        url = intent.getStringExtra("url")!!
        versionName = intent.getStringExtra("versionName")
        val existNewVersion = !UpgradeManager.isApkDownloaded(versionName)
        if (!downloading && existNewVersion) {
            retryCount = 0
            /**
             * 下载apk
             */
            startDownload()
        }else{
            LogUtil.debugWithTag(tag, "已有下载任务在执行！！！！")
        }
        // Restarted after its process is killed, the service gets this request again, not a null intent.
        return START_REDELIVER_INTENT
    }

    fun startDownload() {
        // At most four attempts (retryCount 0 to 3). The next call posts UpgradeRetryToast on the
        // main looper and stops the service.
        if (retryCount < 4) {
            retryCount++
            LogUtil.debugWithTag(tag,"开始下载")
            // Clears the "downloadAPK" entry before subscribing, so a retry does not leave the
            // earlier subscription registered alongside the new one.
            RetrofitClient.disposeMethod("downloadAPK")
            val apiService = RetrofitClient.apiService
            val downLoadCall = apiService.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(UpgradeDownloadObserver(this@UpgradeService))
            RetrofitClient.addDisposable(
                this@UpgradeService::class.java.name,
                "downloadAPK",
                downLoadCall
            )
        } else {
            // Posting to the main looper lets this branch run from any thread, including the io
            // threads the download uses.
            Handler(Looper.getMainLooper()).post(UpgradeRetryToast(this))
            stopSelf()
        }
    }

    /**
     * 保存资源到文件
     */
    fun saveApk(body:ResponseBody){
        // UpgradeFileWriter runs on an io thread, and its outcome goes to the success or error
        // consumer, each given this service.
        Observable.create(UpgradeFileWriter(this,body))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                UpgradeSuccessConsumer(this),
                UpgradeErrorConsumer(this))
    }
    /**
     * 点击安装
     */
    fun installApk(){
        // A max of 0 hides the progress bar before the text changes to "complete".
        notificationBuilder.setProgress(0, 0, false)
        val intent = UpgradeManager.buildInstallIntent(applicationContext,versionName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationBuilder.setContentIntent(pendingIntent)
        updateNotificationText(R.string.notification_load_complete)
        // Opens the installer directly as well as making the notification clickable. stopSelf
        // leads to onDestroy, which cancels this notification.
        startActivity(intent)
        stopSelf()
    }

    /**
     * 创建渠道
     */
    private  fun createNotificationChannel() {
        // Notification channels exist only from Android O. On earlier versions the builder's
        // channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appName = getString(R.string.app_name)
            val channel = NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = "Upgrade"
            channel.enableVibration(false)
            // Together with enableVibration(false), the single-zero pattern keeps this channel
            // from vibrating.
            channel.vibrationPattern = longArrayOf(0)
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * Reuses the same builder and notificationId, so the new text replaces the existing
     * notification instead of adding another.
     */
    fun updateNotificationText(resourceId: Int) {
        val text = getString(resourceId)
        notificationBuilder.setContentText(text)
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

}
