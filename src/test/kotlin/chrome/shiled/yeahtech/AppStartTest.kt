package chrome.shiled.yeahtech

import android.os.Build
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.billing.Purchase
import chrome.shiled.yeahtech.model.billing.SUBSCRIPTION_NAME
import chrome.shiled.yeahtech.view.intro.IntroActivity
import chrome.shiled.yeahtech.view.main.MainActivity
import de.blinkt.openvpn.core.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import profileserver.ProfileServer

class AppStartTest : AppTest() {

    @Test
    fun unpaidUserIsRoutedToTheIntro() {
        val intro = launch()
        assertEquals(IntroActivity::class.java, intro.javaClass)
    }

    @Test
    fun paidUserGetsTheProfileAndTheMainScreen() {
        IabHelper.OWNED_PURCHASES.add(Purchase(SUBSCRIPTION_NAME, System.currentTimeMillis(), true))
        ProfileServer().use {
            it.serveToApp()
            assertEquals(MainActivity::class.java, launch().javaClass)
        }
        assertEquals("vpn.example", ProfileManager(app).getProfileByName(Build.MODEL)!!.mServerName)
    }
}
