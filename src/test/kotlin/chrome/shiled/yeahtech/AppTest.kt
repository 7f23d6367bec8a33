/*
 * Shared base for the Robolectric tests. Its helpers start the app from SplashActivity, follow the
 * activity intents the app issues, wait for background work by pumping the main looper, and read
 * or click views. After each test, endProcess resets the static singletons and flags so the next
 * test starts as a fresh app would.
 */
package chrome.shiled.yeahtech

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.preferences.PreferencesRepositoryImpl
import chrome.shiled.yeahtech.view.main.MainActivity
import chrome.shiled.yeahtech.view.splash.SplashActivity
import de.blinkt.openvpn.core.App
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import profileserver.ProfileServer

/** Each test starts from the app's own Application (made by Robolectric) and, through launch, its SplashActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the launcher and returns the screen it routes to; the finished splash is destroyed, as Android would (Robolectric does not). */
    fun launch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The routed screen is returned, and the splash is then run through pause, stop and
        // destroy.
        return next<Activity>().also { splash.pause().stop().destroy() }
    }

    /** Takes an unpaid user through the free trial to the main screen. */
    fun mainScreen(): MainActivity {
        // For an unpaid user launch lands on the intro, which holds the free-trial button bnFree.
        val intro = launch()
        return ProfileServer().use {
            it.serveToApp()
            intro.click(R.id.bnFree)
            // Waits for the main screen intent that the trial issues; the server stays open until
            // then.
            next()
        }
    }

    /** Starts the activity the app asked for, as Android would, once it has asked. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        // Polls because the start request may come from a background thread after the click has
        // returned.
        val intent = await { shadowOf(app).nextStartedActivity }
        // Drops any other queued start requests, so a later next waits for a fresh one.
        shadowOf(app).clearNextStartedActivities()
        // Builds the named activity with that same intent, so its extras arrive, and runs it
        // through setup to the resumed state.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** Runs the main looper until [value] is not null, while the app's own threads work. */
    fun <T> await(value: () -> T?): T {
        // 500 rounds with a 20 ms sleep give about 500 × 20 = 10000 ms before failing.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            // Returns from await itself as soon as the value is non-null; a value that never
            // appears ends in the AssertionError.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing came in 10 s")
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs posted main-thread work, so the click's effects are visible when this returns.
        ShadowLooper.idleMainLooper()
    }

    /** A new process starts without these: the singletons below keep the first test's context or state. */
    @After
    fun endProcess() {
        // The next test's ShieldApplication.onCreate then calls init and WorkManager.initialize
        // afresh on its new Application.
        ReflectionHelpers.setStaticField(PreferencesRepositoryImpl::class.java, "instance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        // Billing switches read by IabHelper: the owned purchases, and whether the purchase flow
        // pays.
        IabHelper.OWNED_PURCHASES.clear()
        IabHelper.sPurchaseFlowPays = false
        App.isStart = false
        // Puts the VPN status back to not connected, so the next screen starts offline.
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
    }
}
