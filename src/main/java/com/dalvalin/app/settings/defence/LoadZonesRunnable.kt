/*
 * Delayed task that reloads the zones through the observer's presenter; posted one second after a
 * successful control reply.
 */
package com.dalvalin.app.settings.defence

class LoadZonesRunnable(private val observer: ControlZoneObserver) :
    Runnable {
    override fun run() {
        observer.presenter.loadZones()
    }
}
