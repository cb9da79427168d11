/*
 * Screen operations that UnlockPresenter and ShakeSensorListener call on the unlock view.
 */
package com.dalvalin.app.unlock.shake

interface UnlockView{
    fun isUnlockEnabled(): Boolean

    fun showStatus(textId:Int)

    fun showHint(textId: Int)

    fun requestLocationPermission()

    fun openLocationSettings()

    fun requestBluetoothEnable()
}
