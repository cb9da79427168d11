/*
 * Marker interface with no members, implemented by DeviceBindPresenter.
 */
package com.dalvalin.app.device2

interface DevicePresenter {
	
}
