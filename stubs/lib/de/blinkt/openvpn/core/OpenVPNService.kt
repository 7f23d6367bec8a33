// Stand-in for the OpenVPN library's VPN service (de.blinkt.openvpn, served by no registry). No
// tunnel is opened (that is a device); started with a profile it reports CONNECTED through
// VpnStatus, and its binder's stopVPN reports the disconnected state.
package de.blinkt.openvpn.core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import de.blinkt.openvpn.LaunchVPN

/**
 * Extends Service, not VpnService as the library's service does, so no system VPN consent or
 * tunnel interface is involved.
 */
class OpenVPNService : Service() {

    private val binder = object : IOpenVPNServiceInternal.Stub() {
        override fun stopVPN(replaceConnection: Boolean): Boolean {
            VpnStatus.updateStateString("NOPROCESS", "Stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
            stopSelf()
            return true
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val profile = ProfileManager.getInstance(this).get(intent?.getStringExtra(LaunchVPN.EXTRA_KEY))
        if (profile != null) {
            ProfileManager.setConnectedVpnProfile(this, profile)
            VpnStatus.setConnectedVPN(profile.uuid.toString())
            VpnStatus.updateStateString("CONNECTED", "Connected to ${profile.mServerName}", 0, ConnectionStatus.LEVEL_CONNECTED)
        }
        return START_NOT_STICKY
    }

    companion object {
        const val START_SERVICE = "de.blinkt.openvpn.START_SERVICE"
    }
}
