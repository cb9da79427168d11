/*
 * Coordinates app self-update. It posts the installed versionName to the version-info API, and one
 * of two observers turns the reply into a dialog. From that dialog's button, it either starts
 * UpgradeService to fetch the APK or installs a cached copy. APKs live in the external cache dir
 * as <name>.apk, and the observers build names of the form "CustApp-<versionName>". Requests are
 * registered with RetrofitClient under this object's class name, which unregisterUpdates passes
 * back.
 */
package com.dalvalin.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.dalvalin.App
import com.dalvalin.R
import com.dalvalin.service.UpgradeService
import io.reactivex.observers.DisposableObserver
import com.dalvalin.entity.UpdateAck
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object UpgradeManager {

    /**
     * 请求服务器检测版本
     *
     * @param context Context
     */
    fun checkForUpdate(context: Context) {
        requestVersionInfo(context, ManualUpgradeObserver(context))
    }

    /**
     * 静默检测服务器版本
     *
     * @param context  Context
     */
    fun checkUpdateSilently(context: Context) {
        requestVersionInfo(context, AutoUpgradeObserver(context))
    }

    fun deleteOldApk(context: Context) {
        // Uses the installed versionName, so the file removed is the cached APK named for the
        // version already running.
        val versionNameInCache = context.packageManager.getPackageInfo(context.applicationInfo.packageName, 0).versionName
        if (isApkDownloaded(versionName = "CustApp-${versionNameInCache}")) {
            apkFile("CustApp-${versionNameInCache}").delete()
        }
    }

    fun apkFile(versionName: String): File {
        val baseDir = App.INSTANCE.externalCacheDir
        val file = File(baseDir, "${versionName}.apk")
        // A null externalCacheDir falls back to the working directory's canonical path. The
        // require rejects any name that resolves outside the base dir. For example, "../x" throws
        // IllegalArgumentException, while "CustApp-1.2" yields <cache>/CustApp-1.2.apk.
        val basePath = (baseDir ?: File("")).canonicalPath
        require(file.canonicalPath.startsWith(basePath + File.separator)) { "Invalid APK name: $versionName" }
        return file
    }

    fun unregisterUpdates() {
        // Passes the same class-name key that requestVersionInfo gives to addDisposable.
        RetrofitClient.removeClass(javaClass.name)
    }

    /**
     * 请求安装 APK
     *
     * @param context   Context
     * @param versionName APK版本
     */
    internal fun startInstall(context: Context, versionName: String) {
        context.startActivity(buildInstallIntent(context, versionName))
    }

    /**
     * 请求检测版本
     *
     * @param context           Context
     * @param observer          DisposableObserver<UpdateAck>
     */
    private fun requestVersionInfo(context: Context, observer: DisposableObserver<UpdateAck>) {
        val versionNameInCache = context.packageManager.getPackageInfo(context.applicationInfo.packageName, 0).versionName
        val jsonArgs = JSONObject().apply {
            put("versionName", versionNameInCache)
        }

        LogUtil.debugWithTag("UpgradeManager", jsonArgs.toString())

        // Runs before the new request, with the method name that the new subscription is later
        // stored under via addDisposable.
        RetrofitClient.disposeMethod("hds.api.get.app.version.info")
        RetrofitClient.apiService.postUpdate(
                RetrofitClient.buildParams(
                    "hds.api.get.app.version.info",
                    jsonArgs.toString()
                )
        ).compose(RetrofitClient.getSchedulerTransformer())
                .subscribeWith(observer)
                .run { RetrofitClient.addDisposable(this@UpgradeManager.javaClass.name, "hds.api.get.app.version.info", this) }
    }

    /**
     * 开启后台下载服务
     *
     * @param context      Context
     * @param url          String
     * @param versionName String
     */
    internal fun startDownloadService(context: Context, url: String?, versionName: String?) {
        val intent = Intent(context, UpgradeService::class.java)
        intent.putExtra("url", url)
        intent.putExtra("versionName", versionName)
        context.startService(intent)
    }

    fun buildInstallIntent(context: Context, versionName: String): Intent {
        val file = apkFile(versionName)
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri: Uri = FileProvider.getUriForFile(context, "com.dalvalin.fileprovider", file)
            intent.action = Intent.ACTION_INSTALL_PACKAGE
            intent.data = contentUri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            val uri = Uri.fromFile(file)
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        return intent
    }

    /**
     * 弹出检测版本结果对话框
     *
     * @param context     Context
     * @param msg         String
     * @param downloadUrl String
     */
    internal fun showUpdateDialog(context: Context?, msg: String?, downloadUrl: String? = null, apkName: String? = null) {
        // A null context shows nothing and posts no event. Otherwise every dialog gets the
        // download listener on OK, which only dismisses when downloadUrl is null. An
        // UpgradeCheckedEvent is posted once the dialog is shown.
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(msg)
            builder.setPositiveButton(R.string.ok, DownloadClickListener(downloadUrl, apkName, context = it))
            builder.setNegativeButton(R.string.cancel, DismissClickListener)
            val alertDialog = builder.create()
            alertDialog.show()
            EventBus.getDefault().post(UpgradeCheckedEvent())
        }
    }

    fun isApkDownloaded(versionName: String): Boolean {
        return apkFile(versionName).exists()
    }
}
