/*
 * Declares an empty interface with no members or type parameters.
 */
package com.dalvalin.app.device

interface BindDeviceContract
