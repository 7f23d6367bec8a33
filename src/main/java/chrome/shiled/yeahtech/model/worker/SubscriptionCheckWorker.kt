/*
 * Runs as a background job that posts a notification opening the splash screen while the stored
 * trial flag is false. doWork reads that flag through the shared preferences repository, creates
 * the channel on Android O and later, fills a NotifyData and builds the notification from it. The
 * repository instance must already be initialized, because the context field is read from it when
 * the worker is constructed.
 */
package chrome.shiled.yeahtech.model.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat

import androidx.work.Worker

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.model.preferences.PreferencesRepositoryImpl
import chrome.shiled.yeahtech.view.splash.SplashActivity

import java.util.concurrent.atomic.AtomicInteger

class SubscriptionCheckWorker : Worker() {

    private val mPreferencesRepository: IPreferencesRepository by lazy {
        PreferencesRepositoryImpl.getInstance()
    }

    /**
     * Reading the context here forces the lazy repository during construction, so getInstance
     * throws if init has not yet run.
     */
    private val mContext: Context = mPreferencesRepository.context

    /**
     * Ids start at 1 for each worker instance and rise by one for each notification that instance
     * posts.
     */
    private val mAtomicInteger = AtomicInteger(1)

    override fun doWork(): WorkerResult {

        val notifyManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (!mPreferencesRepository.isUserGetTrial()) {

            if (isPostOreo()) {
                // Creating a channel whose id already exists leaves the existing channel in place,
                // so running this on every call keeps the same channel.
                notifyManager.createNotificationChannel(createChannel("chrome_shield"))
            }

            val id = mAtomicInteger.getAndIncrement()
            val message = mContext.getString(R.string.trial_notification_message)

            val intent = PendingIntent.getActivity(
                mContext, 0,
                Intent(mContext, SplashActivity::class.java),
                0
            )

            val notifyData = NotifyData(id, "chrome_shield", "Chrome Shield", message, intent)

            val notification = createNotification(notifyData)
            notifyManager.notify(notifyData.id, notification)

            println("Notification show success")
        }

        // SUCCESS is returned in both branches, including when no notification is posted.
        return WorkerResult.SUCCESS
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(channelId: String): NotificationChannel {
        val channelName = "Chrome Shield"

        return NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
    }

    private fun createNotification(notifyData: NotifyData): Notification =
        NotificationCompat.Builder(mPreferencesRepository.context, notifyData.channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(notifyData.title)
            .setContentText(notifyData.message)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(notifyData.message)
            )
            .setAutoCancel(true)
            .setContentIntent(notifyData.intent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .build()
}

fun isPostOreo(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
