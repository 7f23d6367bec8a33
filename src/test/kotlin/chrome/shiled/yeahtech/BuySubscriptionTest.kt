/*
 * Drives BuySubscriptionActivity. The buy button opens a confirmation dialog. After confirming,
 * the screen keeps the buy layout when the purchase flow does not pay, or swaps to the success
 * layout when IabHelper.sPurchaseFlowPays is set. Back asks before finishing, and the scrolling
 * image moves left a fixed distance on each draw.
 */
package chrome.shiled.yeahtech

import android.content.DialogInterface
import android.graphics.Canvas
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import chrome.shiled.yeahtech.model.billing.IabHelper
import chrome.shiled.yeahtech.view.custom.ScrollableImageView
import chrome.shiled.yeahtech.view.subscription.BuySubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

class BuySubscriptionTest : AppTest() {

    private fun buyScreen(): BuySubscriptionActivity {
        // Runs the app start through the splash, then builds the buy screen on its own.
        launch()
        return Robolectric.buildActivity(BuySubscriptionActivity::class.java).setup().get()
    }

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun BuySubscriptionActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun activatingUnpaidKeepsTheBuyLayout() {
        val buy = buyScreen()
        buy.click(R.id.bnBuySubscription)
        confirmDialog()
        assertTrue(buy.visible(R.id.buyLayout) && !buy.visible(R.id.buySuccessLayout))
    }

    @Test
    fun activatingPaidShowsTheSuccessLayout() {
        val buy = buyScreen()
        IabHelper.sPurchaseFlowPays = true
        buy.click(R.id.bnBuySubscription)
        confirmDialog()
        assertTrue(buy.visible(R.id.buySuccessLayout) && !buy.visible(R.id.buyLayout))
        // From the success layout, the settings button closes the buy screen.
        buy.click(R.id.bnGoToSettings)
        assertTrue(buy.isFinishing)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val buy = buyScreen()
        buy.onBackPressed()
        assertTrue(!buy.isFinishing && ShadowDialog.getLatestDialog().isShowing)
        confirmDialog()
        assertTrue(buy.isFinishing)
    }

    @Test
    fun subscriptionImageScrollsLeft() {
        val image = buyScreen().findViewById<ViewGroup>(R.id.buyLayout).getChildAt(0) as ScrollableImageView
        val canvas = Canvas()
        image.draw(canvas)
        image.draw(canvas)
        // Two draws leave an offset of −3 dp in pixels; at density 2 that is −6 px, to within
        // 0.001.
        assertEquals(-3f * image.resources.displayMetrics.density, image.mOffsetX, 0.001f)
    }
}
