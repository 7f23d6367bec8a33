/*
 * Checks where SplashActivity sends a user at start. An unpaid user goes to the intro and the
 * splash finishes. A user owning the subscription gets the main screen whether or not the profile
 * download works. Owned purchases are put into IabHelper.OWNED_PURCHASES before launch, and
 * ProfileServer serves a profile file to the app only inside its use block.
 */
package chrome.shiled.yeahtech

import android.app.Activity
import android.os.Build
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.billing.Purchase
import chrome.shiled.yeahtech.model.billing.SUBSCRIPTION_NAME
import chrome.shiled.yeahtech.view.intro.IntroActivity
import chrome.shiled.yeahtech.view.main.MainActivity
import chrome.shiled.yeahtech.view.splash.SplashActivity
import de.blinkt.openvpn.core.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import profileserver.ProfileServer

class AppStartTest : AppTest() {

    @Test
    fun unpaidUserIsRoutedToTheIntro() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(IntroActivity::class.java, next<Activity>().javaClass)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun paidUserGetsTheProfileAndTheMainScreen() {
        IabHelper.OWNED_PURCHASES.add(Purchase(SUBSCRIPTION_NAME, System.currentTimeMillis(), true))
        ProfileServer().use {
            it.serveToApp()
            assertEquals(MainActivity::class.java, launch().javaClass)
        }
        // The profile is saved under the device model name and holds the server named in the
        // served file.
        assertEquals("vpn.example", ProfileManager(app).getProfileByName(Build.MODEL)!!.mServerName)
    }

    @Test
    fun paidUserReachesTheMainScreenWhenTheProfileDownloadFails() {
        IabHelper.OWNED_PURCHASES.add(Purchase(SUBSCRIPTION_NAME, System.currentTimeMillis(), true))
        ProfileServer().use {
            // The server has no such file, so the download fails; the main screen must still open.
            it.serveToApp("missing.ovpn")
            assertEquals(MainActivity::class.java, launch().javaClass)
        }
    }
}
