/*
 * Runs a full connect and disconnect on the main screen with a real OpenVPNService bound through
 * Robolectric. It checks the state texts, the button colours, the layout against the status bar,
 * and that the connect button stays readable when drawn. NATIVE graphics mode makes drawing
 * produce real pixels for that check. A second test checks that, with no saved profile, the
 * connect button gives a toast and starts nothing.
 */
package chrome.shiled.yeahtech

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import chrome.shiled.yeahtech.view.main.MainActivity
import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.core.App
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConnectionTest : AppTest() {

    /**
     * Y of the view's top-left corner in window coordinates.
     */
    private fun MainActivity.windowY(id: Int) = IntArray(2).also { findViewById<View>(id).getLocationInWindow(it) }[1]

    /** Draws the screen: the pixel between the button's outline and its text is not the text's colour. */
    private fun MainActivity.assertConnectButtonReadable() {
        val button = findViewById<Button>(R.id.bnChangeConnectState)
        // Renders the whole decor view into an ARGB bitmap of the same size.
        val screen = window.decorView.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).apply { it.draw(Canvas(this)) } }
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        // Samples halfway into the left padding at mid-height; for example, padding 32 and height
        // 48 pick x + 16 and y + 24. That pixel must differ from the text colour.
        assertNotEquals(button.currentTextColor, screen.getPixel(at[0] + button.paddingLeft / 2, at[1] + button.height / 2))
    }

    @Test
    fun connectAndDisconnect() {
        // Android would bind the fragment to the running service and hand the service what is started.
        val service = Robolectric.buildService(OpenVPNService::class.java).create().get()
        // Binding to this component now hands the fragment the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), service.onBind(null))
        val main = mainScreen()
        assertEquals(app.getString(R.string.vpn_offline_title), main.text(R.id.tvStateTitle))
        // The top system inset marks where the status bar ends; with no action bar, the menu and
        // settings buttons must start at or below it.
        val barsBottom = main.window.decorView.rootWindowInsets.systemWindowInsetTop
        assertTrue(main.supportActionBar == null && main.windowY(R.id.bnMenu) >= barsBottom && main.windowY(R.id.bnSettings) >= barsBottom)
        main.assertConnectButtonReadable()

        main.click(R.id.bnChangeConnectState)
        val profile = ProfileManager.getInstance(app).getProfileByName(Build.MODEL)!!
        // LaunchVPN is asked, by UUID, to start the profile saved under the device model.
        assertEquals(profile.uuid.toString(), next<LaunchVPN>().intent.getStringExtra(LaunchVPN.EXTRA_KEY))
        // generateSequence drains every started-service intent and keeps the last one, which is
        // then handed to the service.
        service.onStartCommand(generateSequence { shadowOf(app).nextStartedService }.last(), 0, 1)
        // Polls because the state reaches the screen from the service's threads.
        await { main.text(R.id.tvStateTitle).takeIf { it == app.getString(R.string.vpn_online_title) } }
        assertEquals(app.getString(R.string.vpn_online_subtitle), main.text(R.id.tvStateSubtitle))
        assertEquals(app.getString(R.string.disconnect_btn), main.text(R.id.bnChangeConnectState))
        assertEquals(ContextCompat.getColor(app, R.color.end_gradient_color), main.findViewById<Button>(R.id.bnChangeConnectState).currentTextColor)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivConnectedBg).visibility)
        main.assertConnectButtonReadable()

        // The second click disconnects at once, and App.isStart turns false.
        main.click(R.id.bnChangeConnectState)
        assertEquals(app.getString(R.string.vpn_offline_title), main.text(R.id.tvStateTitle))
        assertEquals(app.getString(R.string.connect_btn), main.text(R.id.bnChangeConnectState))
        assertFalse(App.isStart)
    }

    @Test
    fun connectWithoutProfileIsToasted() {
        launch()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.bnChangeConnectState)
        assertEquals(app.getString(R.string.error_no_vpn_profile), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
