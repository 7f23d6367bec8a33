@file:JvmName("SubscriptionCheckWorkerKt")

package chrome.shiled.yeahtech.model.worker

import android.os.Build

/**
 * Notification channels exist only from API 26, Android O.
 */
fun isPostOreo(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
