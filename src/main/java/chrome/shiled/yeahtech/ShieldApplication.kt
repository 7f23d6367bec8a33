/*
 * Starts the app process: Koin is started with appModule, the preferences singleton is set up,
 * WorkManager is initialized by hand, and a daily SubscriptionCheckWorker is scheduled under a
 * fixed tag. The order matters because the worker reads the preferences instance. The shared tag
 * lets each start cancel its own earlier periodic request before it enqueues a new one.
 */
package chrome.shiled.yeahtech

import android.app.Application

import androidx.work.Configuration
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import chrome.shiled.yeahtech.di.appModule
import chrome.shiled.yeahtech.model.preferences.PreferencesRepositoryImpl
import chrome.shiled.yeahtech.model.worker.SubscriptionCheckWorker

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.startKoin

class ShieldApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin must be running before any activity or view model resolves its beans from
        // appModule.
        startKoin(this, listOf(appModule))
        // SubscriptionCheckWorker reads this instance, so it is made before the check is scheduled.
        PreferencesRepositoryImpl.init(this)
        // The app starts WorkManager itself; a later initialize keeps the first instance.
        WorkManager.initialize(this, Configuration.Builder().build())
        val workManager = WorkManager.getInstance()
        // Replaces the check that an earlier start scheduled, so one check runs a day.
        workManager.cancelAllWorkByTag(SUBSCRIPTION_CHECK_TAG)
        workManager.enqueue(PeriodicWorkRequest.Builder(SubscriptionCheckWorker::class.java, 1, TimeUnit.DAYS)
                .addTag(SUBSCRIPTION_CHECK_TAG)
                .build())
    }

    companion object {
        private const val SUBSCRIPTION_CHECK_TAG = "subscription_check"
    }
}
