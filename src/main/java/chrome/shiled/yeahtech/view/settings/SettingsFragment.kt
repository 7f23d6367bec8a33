/*
 * Shows the settings screen: links to other screens and pages, and a protection switch that starts
 * and stops a VPN through the OpenVPN library. Turning the switch on with a subscription starts a
 * trial in the intro view model. Its ProfileLoaded status stops any running VPN and asks the
 * connection view model to start one, and the resulting profile is launched through LaunchVPN.
 * Connection state then flows back to keep the switch in step. The service is bound in onResume
 * and unbound in onPause, so mService can only be non-null while bound.
 */
package chrome.shiled.yeahtech.view.settings

import android.arch.lifecycle.Observer
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.utils.ext.hide
import chrome.shiled.yeahtech.utils.ext.openBrowser
import chrome.shiled.yeahtech.utils.ext.show
import chrome.shiled.yeahtech.view.base.BaseFragment
import chrome.shiled.yeahtech.view.base.replaceFragment
import chrome.shiled.yeahtech.view.base.toast
import chrome.shiled.yeahtech.viewmodel.connectionstate.ConnectionStateViewModel
import chrome.shiled.yeahtech.viewmodel.intro.ErrorLoadingProfile
import chrome.shiled.yeahtech.viewmodel.intro.IntroViewModel
import chrome.shiled.yeahtech.viewmodel.intro.LoadingProfile
import chrome.shiled.yeahtech.viewmodel.intro.ProfileLoaded
import chrome.shiled.yeahtech.viewmodel.settings.SettingsViewModel

import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.core.App
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager

import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.android.inject

/**
 * Here we just show settings
 */

class SettingsFragment : BaseFragment()
{
    /**
     * Shared with SettingsActivity through Koin, unlike the two injected view models below.
     */
    private val mSettingsViewModel by viewModel<SettingsViewModel>()

    private val mConnectionStateViewModel by inject<ConnectionStateViewModel>()
    private val mIntroViewModel by inject<IntroViewModel>()

    /**
     * The code sets this to false just before it changes the switch itself. The listener then sees
     * false, resets it to true and returns, so exactly one programmatic change is ignored.
     */
    private var isNeedListenSwitchChanges = true

    /**
     * The observers below have the fragment as owner, so they outlive its view and are added once.
     */
    private var isObserving = false

    /**
     * Binder proxy to the OpenVPN service, set and cleared only by mConnection. It is null until
     * the connection completes and again after a disconnect.
     */
    private var mService : IOpenVPNServiceInternal? = null

    /**
     * Receives the callbacks for the bindService call made in onResume.
     */
    private val mConnection = object : ServiceConnection
    {
        override fun onServiceDisconnected(name: ComponentName?)
        {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?)
        {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }
    }

    override val mLayoutId: Int
        get() = R.layout.fragment_settings

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setGreyStatusBarColor()

        this.view!!.findViewById<TextView>(R.id.tvShieldStatistics).setOnClickListener {
            mBaseActivity.replaceFragment(StatisticsFragment(), addToBackStack = true)
        }

        this.view!!.findViewById<TextView>(R.id.tvAboutApp).setOnClickListener {
            mBaseActivity.replaceFragment(AboutApplicationFragment(), addToBackStack = true)
        }

        this.view!!.findViewById<TextView>(R.id.tvTermsOfUse).setOnClickListener {
            openBrowser("http://203.0.113.10/c/terms-of-use.html")
        }

        this.view!!.findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener {
            openBrowser("http://203.0.113.10/c/privacy-policy.html")
        }

        // Setting the switch back to false below re-enters this listener with isChecked false; with
        // no subscription no branch matches, so nothing else runs.
        this.view!!.findViewById<Switch>(R.id.swAdvancedProtection).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isNeedListenSwitchChanges)
            {
                isNeedListenSwitchChanges = true
                return@setOnCheckedChangeListener
            }

            // Without a subscription the switch is turned back off and the buy screen is shown
            if (mSettingsViewModel.isSubscriptionBought && App.isStart && !isChecked)
            {
                // Turning the switch off stops the VPN only when a subscription exists and
                // App.isStart is true; otherwise nothing is stopped.
                stopVpn()
            }
            else if (isChecked && !mSettingsViewModel.isSubscriptionBought)
            {
                buttonView.isChecked = false
                mSettingsViewModel.runBuyScreen()
            }
            else if (isChecked && mSettingsViewModel.isSubscriptionBought)
            {
                // A trial is started only when no VPN is running. It ends in the ProfileLoaded
                // status handled below, which starts the VPN.
                if (!App.isStart)
                {
                    mIntroViewModel.startTrial()
                }
            }
        }

        if (isObserving)
        {
            return
        }
        isObserving = true

        // Only an explicit false stops the VPN; null and true are ignored.
        mSettingsViewModel.mBillingStateLiveData.observe(this, Observer { value ->
            if (value != null && !value)
            {
                stopVpn()
            }
        })

        mConnectionStateViewModel.vpnProfileLiveData.observe(this, Observer { value ->
            if (value == null)
            {
                return@Observer
            }

            if (value.profile != null)
            {
                // The profile uuid goes in as a string extra so LaunchVPN can find the profile to
                // start.
                val intent = Intent(activity!!.applicationContext, LaunchVPN::class.java)
                intent.putExtra(
                    LaunchVPN.EXTRA_KEY,
                    value.profile.uuid.toString()
                )
                intent.action = Intent.ACTION_MAIN
                startActivity(intent)
            }

            // The profile and the error are checked independently, so a value carrying both
            // launches the VPN and also shows the error.
            if (value.errorId != null)
            {
                // errorId is passed to toast as a resource id.
                toast(value.errorId)
            }
        })

        mIntroViewModel.mStatusLiveData.observe(
            this,
            Observer { value ->
                val loadingContainer = this.view!!.findViewById<FrameLayout>(R.id.loadingContainer)
                // Hidden on every status and shown again only for LoadingProfile.
                loadingContainer.hide()

                // A null status throws here.
                val status = value!!

                when (status) {
                    is ErrorLoadingProfile -> toast(status.messageId)

                    LoadingProfile ->
                        {
                            loadingContainer.show()
                        }

                    ProfileLoaded ->
                        {
                            // Any running connection is stopped before the new one starts.
                            stopVpn()
                            mConnectionStateViewModel.startVpn()
                        }
                }
            }
        )

        mConnectionStateViewModel.stateLiveData.observe(
            this,
            Observer { state ->
                if (state == null) {
                    return@Observer
                }

                // This uncheck is not guarded by the flag, so the listener runs. With a
                // subscription and App.isStart still true, it calls stopVpn.
                if (!state.connected)
                {
                    this.view!!.findViewById<Switch>(R.id.swAdvancedProtection).isChecked = false
                }
                else
                {
                    // The switch is set only when it differs, because setting the same value fires
                    // no listener call. The flag would then stay false and swallow the next user
                    // change.
                    if (this.view!!.findViewById<Switch>(R.id.swAdvancedProtection).isChecked != state.connected)
                    {
                        isNeedListenSwitchChanges = false
                        this.view!!.findViewById<Switch>(R.id.swAdvancedProtection).isChecked = state.connected
                    }
                }
            }
        )
    }

    private fun stopVpn()
    {
        // The profile is marked disconnected even when the service is not bound, and App.isStart
        // is cleared even if the remote stop call fails.
        ProfileManager.setConnectedVpnProfileDisconnected(activity!!.applicationContext)
        if (mService != null)
        {
            try
            {
                mService?.stopVPN(false)
            }
            catch (e: RemoteException)
            {
                e.printStackTrace()
            }
        }
        App.isStart = false
    }

    override fun onResume()
    {
        super.onResume()
        bindService()
    }

    private fun bindService()
    {
        var service = Intent(activity, OpenVPNService::class.java)
        service.action = OpenVPNService.START_SERVICE
        // BIND_AUTO_CREATE creates the service if it is not already running.
        activity!!.bindService(service, mConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onPause()
    {
        super.onPause()

        // Pairs with the bind in onResume, so every pause releases the connection.
        activity!!.unbindService(mConnection)
    }
}
