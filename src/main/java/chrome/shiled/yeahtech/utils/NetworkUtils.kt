/*
 * Reports whether the device's active network is connected, and returns false when no network is
 * active because the null result is compared against true.
 */
package chrome.shiled.yeahtech.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtils(private val mContext: Context) {

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

}
