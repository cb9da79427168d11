/*
 * Handles the reply to the user-triggered version check. Every path ends in a dialog: the server's
 * error message, an upgrade offer with a download link, a no-update notice, or a network-error
 * notice from onError.
 */
package com.dalvalin.utils

import android.content.Context
import com.dalvalin.R
import com.dalvalin.entity.UpdateAck
import io.reactivex.observers.DisposableObserver

class ManualUpgradeObserver(private val context: Context) : DisposableObserver<UpdateAck>() {
    override fun onNext(t: UpdateAck) {
        LogUtil.debugWithTag("UpgradeManager", t.toString())
        val upgradeDataVO = t.responseData
        val isSuccess = t.result == "T" && upgradeDataVO != null
        if (isSuccess) {
            // Inside a successful reply, a non-blank errorMessage takes priority over the upgrade
            // flags.
            if (upgradeDataVO!!.errorMessage.isNotBlank()) {
                UpgradeManager.showUpdateDialog(context, upgradeDataVO.errorMessage)
            } else {
                //判断服务器版本与当前最新版本比较
                val isNoLatestVersion = upgradeDataVO.isNeedUpgrade && upgradeDataVO.versionCode.toInt() > 20
                if (isNoLatestVersion) {
                    //当前版本并不是最新版本
                    val message = context.getString(R.string.need_upgrade)
                            .format(upgradeDataVO.versionName)
                    val apkName = "CustApp-${upgradeDataVO.versionName}"
                    UpgradeManager.showUpdateDialog(context, message, upgradeDataVO.upgradeUrl, apkName)
                } else {
                    UpgradeManager.showUpdateDialog(context, context.getString(R.string.no_need_upgrade))
                }
            }
        } else {
            UpgradeManager.showUpdateDialog(context, t.errorMsg)
        }
    }

    override fun onError(e: Throwable) {
        LogUtil.errorWithTag("UpgradeManager", e.message.toString())
        UpgradeManager.showUpdateDialog(context, context.getString(R.string.network_state))
    }

    override fun onComplete() {
    }
}
