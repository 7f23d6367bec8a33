// Stand-in for the OpenVPN library's profile store (de.blinkt.openvpn, served by no registry):
// profiles are kept in the app's private files, their list and the connected one in its preferences.
package de.blinkt.openvpn.core

import android.content.Context
import de.blinkt.openvpn.VpnProfile
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ProfileManager(private val appContext: Context) {

    private val profiles = HashMap<String, VpnProfile>()

    init {
        prefs(appContext).getStringSet(LIST_PREF, emptySet())!!.forEach { uuid ->
            val file = File(appContext.filesDir, uuid + EXTENSION)
            if (file.exists()) {
                // A file that fails to read or deserialize throws out of this constructor, where
                // the library logs it and skips that profile.
                ObjectInputStream(file.inputStream()).use { addProfile(it.readObject() as VpnProfile) }
            }
        }
    }

    fun addProfile(profile: VpnProfile) {
        profiles[profile.uuid.toString()] = profile
    }

    fun saveProfile(context: Context, profile: VpnProfile) {
        ObjectOutputStream(context.openFileOutput(profile.uuid.toString() + EXTENSION, Context.MODE_PRIVATE)).use {
            it.writeObject(profile)
        }
    }

    fun saveProfileList(context: Context) {
        prefs(context).edit().putStringSet(LIST_PREF, HashSet(profiles.keys)).apply()
    }

    fun getProfileByName(name: String?): VpnProfile? = profiles.values.firstOrNull { it.mName == name }

    fun get(uuid: String?): VpnProfile? = profiles[uuid]

    companion object {
        private const val LIST_PREF = "vpnlist"
        private const val CONNECTED_PREF = "lastConnectedProfile"
        private const val EXTENSION = ".vp"
        private var instance: ProfileManager? = null

        /** One manager for the application the context belongs to. */
        fun getInstance(context: Context): ProfileManager {
            val app = context.applicationContext
            // Builds a new manager, rereading the stored profiles, whenever the application
            // context differs, where the library keeps its first instance.
            return instance?.takeIf { it.appContext === app } ?: ProfileManager(app).also { instance = it }
        }

        fun setConnectedVpnProfile(context: Context, profile: VpnProfile) {
            prefs(context).edit().putString(CONNECTED_PREF, profile.uuid.toString()).apply()
        }

        fun setConnectedVpnProfileDisconnected(context: Context) {
            prefs(context).edit().remove(CONNECTED_PREF).apply()
        }

        private fun prefs(context: Context) = context.getSharedPreferences("VPNList", Context.MODE_PRIVATE)
    }
}
