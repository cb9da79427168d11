/*
 * Empty class; DeviceConfig.saveLoginInfo posts one on the default EventBus after a type-2 login.
 */
package com.dalvalin.utils

class DeviceBoundEvent
