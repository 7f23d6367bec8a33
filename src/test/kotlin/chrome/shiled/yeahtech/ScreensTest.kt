/*
 * Walks the menu and settings screens. Menu links open store pages through ACTION_VIEW intents.
 * Settings pages swap inside fragment_container. The advanced protection switch either asks for
 * the buy screen or, with a subscription, starts and stops the VPN. Helpers read the fragment
 * shown, the last opened link and the pending buy-screen request.
 */
package chrome.shiled.yeahtech

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.widget.Switch
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.billing.Purchase
import chrome.shiled.yeahtech.model.billing.SUBSCRIPTION_NAME
import chrome.shiled.yeahtech.view.main.MainActivity
import chrome.shiled.yeahtech.view.main.MenuFragment
import chrome.shiled.yeahtech.view.main.connectionstate.ConnectionStateFragment
import chrome.shiled.yeahtech.view.settings.AboutApplicationFragment
import chrome.shiled.yeahtech.view.settings.BUY_SUBSCRIPTION_REQ_CODE
import chrome.shiled.yeahtech.view.settings.SettingsActivity
import chrome.shiled.yeahtech.view.settings.SettingsFragment
import chrome.shiled.yeahtech.view.settings.StatisticsFragment
import chrome.shiled.yeahtech.view.subscription.BuySubscriptionActivity
import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import profileserver.ProfileServer

class ScreensTest : AppTest() {

    /**
     * The fragment now in the container id that both activities use.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Pops the next started intent, checks that it is a view action and returns its data URI; a
     * null intent fails here.
     */
    private fun opened(): String = shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString!! }

    /**
     * Each poll takes one for-result request; a request for another activity is dropped and
     * polling goes on.
     */
    private fun SettingsActivity.buyScreenRequest() = await {
        shadowOf(this).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == BuySubscriptionActivity::class.java.name }
    }

    private fun settings(main: MainActivity): SettingsActivity {
        main.click(R.id.bnSettings)
        return next()
    }

    @Test
    fun menuOpensTheStorePagesAndCloses() {
        val main = mainScreen()
        main.click(R.id.bnMenu)
        assertTrue(main.shown() is MenuFragment)
        main.click(R.id.tvSubscriptionManagement)
        // Subscription management opens the store's subscription page for this app's SKU and
        // package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=subscription_2&package=chrome.shiled.yeahtech", opened())
        main.click(R.id.tvRateApp)
        assertEquals("https://play.google.com/store/apps/details?id=chrome.shiled.yeahtech", opened())
        main.click(R.id.ivClose)
        assertTrue(main.shown() is ConnectionStateFragment)
    }

    @Test
    fun settingsWithoutSubscriptionOpenTheBuyScreen() {
        val settings = settings(mainScreen())
        // Opening settings without a subscription already asks for the buy screen.
        val buy = settings.buyScreenRequest()
        assertEquals(BUY_SUBSCRIPTION_REQ_CODE, buy.requestCode)

        val protection = settings.findViewById<Switch>(R.id.swAdvancedProtection)
        // The switch stays off and the buy screen is asked for again; a cancelled result leaves
        // the switch off.
        settings.click(R.id.swAdvancedProtection)
        assertFalse(protection.isChecked)
        settings.buyScreenRequest()
        shadowOf(settings).receiveResult(buy.intent, Activity.RESULT_CANCELED, null)
        assertFalse(protection.isChecked)
    }

    @Test
    fun advancedProtectionWithSubscriptionStartsAndStopsTheVpn() {
        IabHelper.OWNED_PURCHASES.add(Purchase(SUBSCRIPTION_NAME, System.currentTimeMillis(), true))
        ProfileServer().use {
            it.serveToApp()
            // A paid user goes straight from the splash to the main screen.
            val settings = settings(launch() as MainActivity)
            settings.click(R.id.swAdvancedProtection)
            // Switching on launches LaunchVPN and sets App.isStart, and switching off clears it.
            assertEquals(LaunchVPN::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
            assertTrue(App.isStart)
            settings.click(R.id.swAdvancedProtection)
            assertFalse(App.isStart)

            // Back from statistics, the VPN stays off and the next switch-on launches it once.
            settings.click(R.id.tvShieldStatistics)
            settings.click(R.id.bnGoToSettings)
            assertFalse(App.isStart)
            assertNull(shadowOf(app).nextStartedActivity)
            settings.click(R.id.swAdvancedProtection)
            assertEquals(LaunchVPN::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun settingsPagesAndLinks() {
        val settings = settings(mainScreen())
        // Drops the intents queued by opening settings, so opened() reads only the link intents.
        shadowOf(app).clearNextStartedActivities()
        settings.click(R.id.tvShieldStatistics)
        assertTrue(settings.shown() is StatisticsFragment)
        // The statistics page sets its own status bar colour.
        assertEquals(Color.parseColor("#FF1D4863"), settings.window.statusBarColor)
        settings.click(R.id.bnGoToSettings)
        assertTrue(settings.shown() is SettingsFragment)
        settings.click(R.id.tvAboutApp)
        assertTrue(settings.shown() is AboutApplicationFragment)
        settings.click(R.id.bnGoToSettings)
        assertTrue(settings.shown() is SettingsFragment)

        settings.click(R.id.tvTermsOfUse)
        // Terms and privacy open as view intents on the app's web host.
        assertEquals("http://203.0.113.10/c/terms-of-use.html", opened())
        settings.click(R.id.tvPrivacyPolicy)
        assertEquals("http://203.0.113.10/c/privacy-policy.html", opened())
    }
}
