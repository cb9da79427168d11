/*
 * Reports connectivity from the system's active network.
 */
package com.dalvalin.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    /**
     * True when the active network is connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network yields null, which fails the comparison with true.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
