/*
 * Covers the intro screen's two actions. The free trial downloads a profile from ProfileServer,
 * saves it and opens the main screen; each failure ends in a toast and records no trial.
 * Subscribing sets the view model's LiveData to the outcome of the purchase. freeTrialToast runs
 * one failing trial and returns the toast text.
 */
package chrome.shiled.yeahtech

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.support.v4.app.FragmentActivity
import chrome.shiled.yeahtech.model.billing.IabHelper
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.view.main.MainActivity
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import de.blinkt.openvpn.core.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.koin.KoinContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import profileserver.ProfileServer

class IntroTest : AppTest() {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Read through Koin each time, so it reflects the preferences after the click.
     */
    private val trialRecorded get() = KoinContext.current.get(IPreferencesRepository::class).isUserGetTrial()

    private fun freeTrialToast(serve: String, folder: java.io.File = ProfileServer.PROFILES): String {
        val intro = launch()
        ProfileServer(folder).use {
            it.serveToApp(serve)
            intro.click(R.id.bnFree)
            // Waits for the toast, since the download runs off the main thread; leaving the block
            // stops the server.
            await { ShadowToast.getTextOfLatestToast() }
        }
        assertFalse(trialRecorded)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun freeTrialSavesTheProfileAndOpensTheMainScreen() {
        val intro = launch()
        ProfileServer().use {
            it.serveToApp()
            intro.click(R.id.bnFree)
            assertEquals(MainActivity::class.java, next<MainActivity>().javaClass)
        }
        assertTrue(intro.isFinishing)
        assertTrue(trialRecorded)
        assertEquals("vpn.example", ProfileManager(app).getProfileByName(Build.MODEL)!!.mServerName)
    }

    @Test
    fun freeTrialOfflineIsToasted() {
        // With no active network, NetworkUtils reports offline before any request is made.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(app.getString(R.string.error_no_internet), freeTrialToast("client.ovpn"))
        // Offline, no screen is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun serverErrorIsToasted() {
        assertEquals(app.getString(R.string.error_request), freeTrialToast("missing.ovpn"))
    }

    @Test
    fun brokenProfileIsToasted() {
        folder.newFile("broken.ovpn").writeText("<html>Not a profile</html>\n")
        assertEquals(app.getString(R.string.error_parse_profile), freeTrialToast("broken.ovpn", folder.root))
    }

    @Test
    fun subscribingUnpaidKeepsTheIntro() {
        val intro = launch() as FragmentActivity
        intro.click(R.id.bnTrialPeriod)
        // The unpaid flow sets the LiveData to false, and the intro stays open.
        assertEquals(false, ViewModelProviders.of(intro).get(IntroViewModel::class.java).mBuySubscriptionLiveData.value)
        assertFalse(intro.isFinishing)
    }

    @Test
    fun subscribingPaidIsHeardAndTracked() {
        val intro = launch() as FragmentActivity
        IabHelper.sPurchaseFlowPays = true
        // Verbose logging makes AppsFlyer write its event lines to the log that the last assertion
        // searches.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE)
        intro.click(R.id.bnTrialPeriod)
        assertEquals(true, ViewModelProviders.of(intro).get(IntroViewModel::class.java).mBuySubscriptionLiveData.value)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("[TrackEvent/Launch]") })
    }
}
