// Stand-in for the OpenVPN library's App (de.blinkt.openvpn, served by no registry): the flag the
// app keeps while it has started the VPN.
package de.blinkt.openvpn.core

object App {
    var isStart = false
}
