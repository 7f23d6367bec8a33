package chrome.shiled.yeahtech

import android.content.ComponentName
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ConnectionTest : AppTest() {

    @Test
    fun connectAndDisconnect() {
        // Android would bind the fragment to the running service and hand the service what is started.
        val service = Robolectric.buildService(OpenVPNService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), service.onBind(null))
        val main = mainScreen()
        assertEquals(app.getString(R.string.vpn_offline_title), main.text(R.id.tvStateTitle))

        main.click(R.id.bnChangeConnectState)
        val profile = ProfileManager.getInstance(app).getProfileByName(Build.MODEL)!!
        assertEquals(profile.uuid.toString(), next<LaunchVPN>().intent.getStringExtra(LaunchVPN.EXTRA_KEY))
        service.onStartCommand(generateSequence { shadowOf(app).nextStartedService }.last(), 0, 1)
        await { main.text(R.id.tvStateTitle).takeIf { it == app.getString(R.string.vpn_online_title) } }
        assertEquals(app.getString(R.string.vpn_online_subtitle), main.text(R.id.tvStateSubtitle))
        assertEquals(app.getString(R.string.disconnect_btn), main.text(R.id.bnChangeConnectState))
        assertEquals(ContextCompat.getColor(app, R.color.end_gradient_color), main.findViewById<Button>(R.id.bnChangeConnectState).currentTextColor)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivConnectedBg).visibility)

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
