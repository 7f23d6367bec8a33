package chrome.shiled.yeahtech.viewmodel.connectionstate

import de.blinkt.openvpn.VpnProfile

/**
 * startVpn always sets exactly one of profile or errorId.
 */
data class StartVpnModel(val profile:VpnProfile? = null, val errorId:Int? = null)
