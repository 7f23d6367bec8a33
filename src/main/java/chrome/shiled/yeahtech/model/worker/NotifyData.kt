/*
 * Carries the id, channel, text and tap intent for one notification.
 */
package chrome.shiled.yeahtech.model.worker

import android.app.PendingIntent

data class NotifyData(val id: Int, val channelId: String, val title: String, val message: String, val intent: PendingIntent?)
