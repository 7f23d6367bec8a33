// Stand-in for the OpenVPN library's profile (de.blinkt.openvpn, served by no registry): the
// fields ConfigParser fills, kept by ProfileManager.
package de.blinkt.openvpn

import java.io.Serializable
import java.util.UUID

class VpnProfile(var mName: String) : Serializable {
    val uuid: UUID = UUID.randomUUID()
    var mServerName = ""
    var mServerPort = "1194"
    var mUseUdp = true
    /** Inline blocks of the config (ca, cert, key, tls-auth, ...) by tag. */
    val mInlineBlocks = HashMap<String, String>()
}
