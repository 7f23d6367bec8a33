/*
 * Checks the daily subscription worker. With no trial recorded, doWork posts one notification on
 * the chrome_shield channel that opens SplashActivity. Once the trial is recorded it posts none.
 * The worker is run directly through doWork after the scheduled job has been seen.
 */
package chrome.shiled.yeahtech

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import chrome.shiled.yeahtech.model.preferences.PreferencesRepositoryImpl
import chrome.shiled.yeahtech.model.worker.SubscriptionCheckWorker
import chrome.shiled.yeahtech.view.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SubscriptionCheckWorkerTest : AppTest() {

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun theScheduledCheckRemindsOfTheTrial() {
        // The Application scheduled it; WorkManager runs it through JobScheduler.
        await { app.getSystemService(JobScheduler::class.java).allPendingJobs.firstOrNull() }
        SubscriptionCheckWorker().doWork()
        // single fails if more or fewer than one notification was posted.
        val notification = notifications.single()
        assertEquals("chrome_shield", notification.channelId)
        assertEquals(app.getString(R.string.trial_notification_message), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun noReminderOnceTheTrialIsRecorded() {
        // This is the same instance the worker reads, set up by the Application.
        PreferencesRepositoryImpl.getInstance().setUserIsGetTrial()
        SubscriptionCheckWorker().doWork()
        assertTrue(notifications.isEmpty())
    }
}
