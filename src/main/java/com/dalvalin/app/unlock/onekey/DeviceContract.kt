/*
 * Declares no members; DevicePresenter implements it as its contract.
 */
package com.dalvalin.app.unlock.onekey

interface DeviceContract
