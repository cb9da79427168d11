/*
 * Hands the bound BleScanService to UnlockPresenter. On connect the binder is cast to
 * BleScanService.LocalBinder and its service is stored in presenter.scanService. That field is
 * cleared on disconnect, and startScan does nothing while it is null.
 */
package com.dalvalin.app.unlock.shake

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.dalvalin.service.BleScanService
import com.dalvalin.utils.LogUtil

internal class BleConnection(val presenter: UnlockPresenter) : ServiceConnection {
    override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
        LogUtil.debugForObject(this, "onServiceConnected")
        presenter.scanService = (service as BleScanService.LocalBinder).getService()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        LogUtil.debugForObject(this, "onServiceDisconnected")
        presenter.scanService = null
    }
}
