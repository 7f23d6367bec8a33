// Stand-in for the OpenVPN library's launcher activity (de.blinkt.openvpn, served by no registry):
// looks the profile up by UUID and starts the stand-in OpenVPNService with it, then finishes.
package de.blinkt.openvpn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus

class LaunchVPN : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uuid = intent.getStringExtra(EXTRA_KEY)
        if (ProfileManager.getInstance(this).get(uuid) == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile with UUID $uuid", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
        } else {
            // Starts the service directly, with none of the VpnService.prepare consent step that
            // the library's launcher goes through first.
            startService(Intent(this, OpenVPNService::class.java).putExtra(EXTRA_KEY, uuid))
        }
        finish()
    }

    companion object {
        const val EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID"
    }
}
