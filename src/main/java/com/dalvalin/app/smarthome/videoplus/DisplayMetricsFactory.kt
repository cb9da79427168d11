/*
 * Lambda that returns a new empty DisplayMetrics, used as a lazy initializer.
 */
package com.dalvalin.app.smarthome.videoplus

import android.util.DisplayMetrics

internal val DisplayMetricsFactory = {
    DisplayMetrics()
}
