/*
 * Shows whether the VPN is connected and lets the user toggle it with one button. The injected
 * view model drives the screen through two live data streams: one gives a profile to launch or an
 * error to show, and the other gives the connected state that sets texts, images and button
 * colors. A click stops the VPN through a binder to the VPN service when App.isStart is set, and
 * otherwise asks the view model to start one. The service is bound in onResume and unbound in
 * onPause.
 */
package chrome.shiled.yeahtech.view.main.connectionstate

import android.arch.lifecycle.Observer
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.utils.ext.hide
import chrome.shiled.yeahtech.utils.ext.show
import chrome.shiled.yeahtech.view.base.BaseFragment
import chrome.shiled.yeahtech.view.base.toast
import chrome.shiled.yeahtech.viewmodel.connectionstate.ConnectionStateViewModel

import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.core.App
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager

import org.koin.android.ext.android.inject

@Deprecated("Deprecated because using new design")
class ConnectionStateFragment : BaseFragment() {

    override val mLayoutId: Int get() {
        return R.layout.fragment_connection_state
    }

    private val mViewModel by inject<ConnectionStateViewModel>()
    /**
     * Set when the service connects and cleared when it disconnects. It is null before the first
     * bind completes, and then a stop click skips stopVPN but still clears App.isStart.
     */
    private var mService: IOpenVPNServiceInternal? = null

    companion object {
        /**
         * Attaches an empty arguments bundle, so arguments is non-null for this fragment.
         */
        fun newInstance(): ConnectionStateFragment {
            val args = Bundle()
            val fragment = ConnectionStateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both backgrounds start hidden, and the state observer shows one of them once the first
        // state arrives.
        getView().findViewById<ImageView>(R.id.ivConnectedBg).hide()
        getView().findViewById<ImageView>(R.id.ivDisconnectBg).hide()

        mViewModel.vpnProfileLiveData.observe(this, Observer {
            if (it == null) return@Observer

            // A non-null profile starts LaunchVPN with the profile's uuid as a string extra. The
            // errorId, if present, is shown as a toast separately, so one update can do both.
            it.profile?.let { vpnProfile ->
                val intent = Intent(activity.applicationContext, LaunchVPN::class.java)
                intent.putExtra(LaunchVPN.EXTRA_KEY, vpnProfile.uuid.toString())
                intent.action = Intent.ACTION_MAIN
                startActivity(intent)
            }

            it.errorId?.let {
                toast(it)
            }
        })

        mViewModel.stateLiveData.observe(this, Observer {
            // The loading overlay shown by a click is hidden on every state update, before the
            // null check, so a null state still clears it.
            getView().findViewById<FrameLayout>(R.id.loadingContainer).hide()
            if (it == null) throw NullPointerException()

            if (it.connected) {
                getView().findViewById<ImageView>(R.id.ivConnectedBg).show()
                getView().findViewById<ImageView>(R.id.ivDisconnectBg).hide()
                getView().findViewById<TextView>(R.id.tvStateTitle).setText(R.string.vpn_online_title)
                getView().findViewById<TextView>(R.id.tvStateSubtitle).setText(R.string.vpn_online_subtitle)
                // When connected, the button background and text take the end gradient color and
                // the label offers disconnect. The else branch uses white and offers connect.
                DrawableCompat.setTint(getView().findViewById<Button>(R.id.bnChangeConnectState).background, ContextCompat.getColor(activity, R.color.end_gradient_color))
                getView().findViewById<Button>(R.id.bnChangeConnectState).setTextColor(ContextCompat.getColor(activity, R.color.end_gradient_color))
                getView().findViewById<Button>(R.id.bnChangeConnectState).setText(R.string.disconnect_btn)
            } else {
                getView().findViewById<ImageView>(R.id.ivConnectedBg).hide()
                getView().findViewById<ImageView>(R.id.ivDisconnectBg).show()
                getView().findViewById<TextView>(R.id.tvStateTitle).setText(R.string.vpn_offline_title)
                getView().findViewById<TextView>(R.id.tvStateSubtitle).setText(R.string.vpn_offline_subtitle)
                DrawableCompat.setTint(getView().findViewById<Button>(R.id.bnChangeConnectState).background, Color.WHITE)
                getView().findViewById<Button>(R.id.bnChangeConnectState).setTextColor(Color.WHITE)
                getView().findViewById<Button>(R.id.bnChangeConnectState).setText(R.string.connect_btn)
            }
        })

        getView().findViewById<Button>(R.id.bnChangeConnectState).setOnClickListener {
            // The overlay stays up until the next state update comes from the view model.
            getView().findViewById<FrameLayout>(R.id.loadingContainer).show()

            // App.isStart decides the direction. When it is set, the profile is marked
            // disconnected, the service is told to stop and the flag is cleared here. A
            // RemoteException from stopVPN is only printed.
            if (App.isStart) {
                ProfileManager.setConnectedVpnProfileDisconnected(activity.applicationContext)
                mService?.let {
                    try {
                        it.stopVPN(false)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                App.isStart = false
            } else {
                mViewModel.startVpn()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        bindService()
    }

    private fun bindService() {
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
        // mConnection.onServiceConnected.
        Intent(activity, OpenVPNService::class.java).also {
            it.action = OpenVPNService.START_SERVICE
            activity.bindService(it, mConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onPause() {
        super.onPause()
        activity.unbindService(mConnection)
    }

    private val mConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Wraps the raw binder in the generated interface that is used for stopVPN.
            mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }
    }

}
