@file:JvmName("SettingsActivityKt")

package chrome.shiled.yeahtech.view.settings

/**
 * Matches purchase results in SettingsActivity; keep distinct from other request codes.
 */
const val BUY_SUBSCRIPTION_REQ_CODE = 1357
