/*
 * Wraps an injected OpenVPN ProfileManager: addProfile forwards as is, while both save methods
 * pass the held application context, so callers never supply one themselves.
 */
package chrome.shiled.yeahtech.utils

import android.content.Context
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ProfileManager

class ProfileUtils(private val mProfileManager: ProfileManager, private val mAppContext: Context) {

    fun addProfile(profile: VpnProfile) {
        mProfileManager.addProfile(profile)
    }

    fun saveProfile(profile: VpnProfile) {
        mProfileManager.saveProfile(mAppContext, profile)
    }

    fun saveProfileList() {
        mProfileManager.saveProfileList(mAppContext)
    }

}
