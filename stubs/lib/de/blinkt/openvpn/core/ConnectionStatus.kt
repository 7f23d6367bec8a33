// Stand-in for the OpenVPN library's connection levels (de.blinkt.openvpn, served by no registry).
package de.blinkt.openvpn.core

/**
 * Only two levels, where the library's enum also has connecting, paused, auth-failed and unknown
 * levels.
 */
enum class ConnectionStatus { LEVEL_CONNECTED, LEVEL_NOTCONNECTED }
