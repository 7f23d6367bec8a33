/*
 * Tests the BillingHelper from the app's Koin context. A listener records each callback into
 * heard, so the tests compare the exact sequence of events. checkOwned seeds an owned purchase
 * before initBilling and pumps the looper so the query result arrives. The flow tests set
 * IabHelper.sPurchaseFlowPays to decide whether a purchase succeeds.
 */
package chrome.shiled.yeahtech

import android.app.Activity
import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.BillingHelperListener
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.model.billing.Purchase
import chrome.shiled.yeahtech.model.billing.SUBSCRIPTION_NAME
import chrome.shiled.yeahtech.model.billing.SkuDetails
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.KoinContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class BillingHelperTest : AppTest() {

    private val heard = ArrayList<String>()

    /**
     * Created on first use in the test body, with the recording listener added once.
     */
    private val billing by lazy {
        KoinContext.current.get(BillingHelper::class).apply {
            addBillingHelperListener(object : BillingHelperListener {
                override fun onBillingInitiated() {}
                override fun onSubscriptionBought() {}
                override fun onSubscriptionBought(skuDetails: SkuDetails) { heard += "bought " + skuDetails.sku }
                override fun onSubscriptionNotBought() { heard += "not bought" }
            })
        }
    }

    /**
     * A getter, so each read asks Koin again instead of holding one instance.
     */
    private val preferences get() = KoinContext.current.get(IPreferencesRepository::class)

    private fun checkOwned(purchase: Purchase) {
        IabHelper.OWNED_PURCHASES.add(purchase)
        billing.initBilling()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun trialPeriodIsReadInDays() {
        // parseDuration is private, so it is reached by reflection and called on the real helper.
        val parse = BillingHelper::class.java.getDeclaredMethod("parseDuration", String::class.java).apply { isAccessible = true }
        // P7D gives 7 × 86400000 = 604800000 ms, while the week form P1W gives 0.
        assertEquals(TimeUnit.DAYS.toMillis(7), parse.invoke(billing, "P7D"))
        assertEquals(0L, parse.invoke(billing, "P1W"))
    }

    @Test
    fun autoRenewingPurchaseSetsTheTrial() {
        checkOwned(Purchase(SUBSCRIPTION_NAME, System.currentTimeMillis(), true))
        assertEquals(listOf("bought $SUBSCRIPTION_NAME"), heard)
        // An auto-renewing purchase is heard as bought and records the trial.
        assertTrue(preferences.isUserGetTrial())
    }

    @Test
    fun purchaseThatDoesNotRenewClearsTheTrial() {
        preferences.setUserIsGetTrial()
        // A purchase that does not renew is heard as not bought, and the trial flag set just
        // before is cleared.
        checkOwned(Purchase(SUBSCRIPTION_NAME, System.currentTimeMillis(), false))
        assertEquals(listOf("not bought"), heard)
        assertFalse(preferences.isUserGetTrial())
    }

    @Test
    fun purchaseIsReportedOnlyForAKnownSku() {
        val intro = launch()
        IabHelper.sPurchaseFlowPays = true
        billing.startBillingFlow(intro)
        assertEquals(listOf("bought $SUBSCRIPTION_NAME"), heard)
        // With the SKU list emptied, a paying flow reports nothing more, so heard keeps its one
        // entry.
        billing.getSkuDetailsList().clear()
        billing.startBillingFlow(intro)
        assertEquals(1, heard.size)
    }

    @Test
    fun purchaseBeforeBillingIsSetUpIsToasted() {
        // A bare activity with no initBilling: the helper is not set up, so a toast is shown and
        // no listener is called.
        billing.startBillingFlow(Robolectric.buildActivity(Activity::class.java).get())
        assertEquals(app.getString(R.string.error_buy_subscription), ShadowToast.getTextOfLatestToast())
        assertTrue(heard.isEmpty())
    }
}
