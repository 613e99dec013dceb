/*
 * Reports whether the device has a connected active network, using the platform connectivity
 * service.
 */
package com.lorvovan.welou.helpers

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityHelper {

    fun IsConnectedToNetwork(context: Context): Boolean {
        var isConnected = false
        // The result stays false when the service or the active network is null.
        val connectivityMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityMgr != null) {
            val activeNetwork = connectivityMgr.activeNetworkInfo
            if (activeNetwork != null)
                isConnected = activeNetwork.isConnected
        }
        return isConnected
    }
}
