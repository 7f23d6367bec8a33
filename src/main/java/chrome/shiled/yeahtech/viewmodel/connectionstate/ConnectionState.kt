/*
 * Holds the connected flag. Data class equality lets postIfChanged skip repeated states.
 */
package chrome.shiled.yeahtech.viewmodel.connectionstate

data class ConnectionState(val connected: Boolean)
