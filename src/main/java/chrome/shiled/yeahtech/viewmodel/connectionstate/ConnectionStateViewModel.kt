/*
 * Turns OpenVPN status callbacks into a connected or disconnected LiveData, and picks the VPN
 * profile to start. The view model registers itself with VpnStatus in init and unregisters in
 * onCleared. updateState maps each status string to a ConnectionState, and postIfChanged filters
 * out repeats. startVpn reports either a profile or an error id through vpnProfileLiveData.
 */
package chrome.shiled.yeahtech.viewmodel.connectionstate

import android.arch.lifecycle.MutableLiveData
import android.os.Build

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.viewmodel.base.BaseViewModel

import de.blinkt.openvpn.core.App
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus

class ConnectionStateViewModel(private val mProfileManager: ProfileManager) : BaseViewModel(), VpnStatus.StateListener {

    val stateLiveData = MutableLiveData<ConnectionState>()
    val vpnProfileLiveData = MutableLiveData<StartVpnModel>()
    /**
     * Holds the last value posted by postIfChanged, and stays null until the first post.
     */
    private var mLastConnectionState:ConnectionState? =null



    init {
        VpnStatus.addStateListener(this)
    }

    override fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionStatus?) {
        if (state == null) {
            return
        }

        when (state) {
            // Cancellation always posts false and leaves mLastConnectionState unchanged.
            USER_VPN_PERMISSION_CANCELLED -> stateLiveData.postValue(ConnectionState(false))
            CONNECTED_STATE -> postIfChanged(ConnectionState(true))
            else -> postIfChanged(ConnectionState(false))
        }
    }

    // Posts the state only when it differs from the last posted one.
    private fun postIfChanged(newState:ConnectionState){
        if(mLastConnectionState==null){
            stateLiveData.postValue(newState)
            mLastConnectionState = newState
            return
        }

        // Equality compares only the flag, so two states in a row that are not CONNECTED post just
        // once.
        if(mLastConnectionState!=newState){
            stateLiveData.postValue(newState)
            mLastConnectionState = newState
        }
    }
    override fun setConnectedVPN(uuid: String?) {
    }

    fun startVpn(){
        // Finds the profile that IntroViewModel saved under the device model name.
        val vpnProfile = mProfileManager.getProfileByName(Build.MODEL)
        if(vpnProfile==null){
            // This uses setValue, so startVpn must run on the main thread.
            vpnProfileLiveData.value = StartVpnModel(errorId = R.string.error_no_vpn_profile)
        }
        else{
            vpnProfileLiveData.value = StartVpnModel(profile = vpnProfile )
            App.isStart = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        VpnStatus.removeStateListener(this)
    }

    companion object {
        const val CONNECTED_STATE = "CONNECTED"
        const val USER_VPN_PERMISSION_CANCELLED = "USER_VPN_PERMISSION_CANCELLED"
    }

}
