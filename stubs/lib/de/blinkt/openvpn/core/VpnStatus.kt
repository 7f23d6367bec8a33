// Stand-in for the OpenVPN library's status hub (de.blinkt.openvpn, served by no registry): keeps
// the last state and tells every listener of each new one.
package de.blinkt.openvpn.core

import java.util.concurrent.CopyOnWriteArrayList

object VpnStatus {

    interface StateListener {
        fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionStatus?)
        fun setConnectedVPN(uuid: String?)
    }

    private val listeners = CopyOnWriteArrayList<StateListener>()
    private var lastState = "NOPROCESS"
    private var lastMessage = ""
    private var lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED

    /** A new listener hears the last state at once. */
    fun addStateListener(listener: StateListener) {
        // A listener already present is added again and then hears each state twice; the library
        // skips a listener it already holds.
        listeners.add(listener)
        listener.updateState(lastState, lastMessage, 0, lastLevel)
    }

    fun removeStateListener(listener: StateListener) {
        listeners.remove(listener)
    }

    fun updateStateString(state: String, message: String, resId: Int, level: ConnectionStatus) {
        lastState = state
        lastMessage = message
        lastLevel = level
        listeners.forEach { it.updateState(state, message, resId, level) }
    }

    fun setConnectedVPN(uuid: String) {
        listeners.forEach { it.setConnectedVPN(uuid) }
    }
}
