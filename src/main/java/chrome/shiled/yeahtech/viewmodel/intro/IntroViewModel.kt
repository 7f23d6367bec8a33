/*
 * Runs the intro screen's two paths: buying a subscription through the billing helper, and
 * downloading a trial VPN profile. Purchase results come back through the BillingHelperListener
 * callbacks, which post true or false to mBuySubscriptionLiveData. The listener is added in init
 * and removed in onCleared. startTrial checks connectivity, then parses the downloaded profile on
 * a background thread. It saves the profile under the device model name, marks the trial as taken,
 * and posts ProfileLoaded or an ErrorLoadingProfile holding a message id.
 */
package chrome.shiled.yeahtech.viewmodel.intro

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.os.Build

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.BillingHelperListener
import chrome.shiled.yeahtech.model.billing.SkuDetails
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import chrome.shiled.yeahtech.utils.AnalyticUtils
import chrome.shiled.yeahtech.utils.NetworkUtils
import chrome.shiled.yeahtech.utils.ProfileUtils
import chrome.shiled.yeahtech.viewmodel.base.BaseViewModel

import de.blinkt.openvpn.core.ConfigParser

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

class IntroViewModel(private val mNetworkUtils: NetworkUtils,
                     private val mAnalyticUtils: AnalyticUtils,
                     private val mProfileUtils: ProfileUtils,
                     private val mPreferencesRepository: IPreferencesRepository,
                     private val mBillingHelper:BillingHelper) : BaseViewModel() , BillingHelperListener {

    val mStatusLiveData = MutableLiveData<ProfileLoadingStatus>()
    val mBuySubscriptionLiveData = MutableLiveData<Boolean>()

    init {
        mBillingHelper.addBillingHelperListener(this)
    }

    /**
     * The billing helper receives the activity, and the outcome arrives later through the listener
     * callbacks below.
     */
    fun runFlow(activity:Activity){
        mBillingHelper.startBillingFlow(activity)
    }

    override fun onBillingInitiated() {}

    fun startTrial(){
        if (!mNetworkUtils.isNetworkAvailable()) {
            // This uses setValue, unlike the postValue calls on the worker thread, so startTrial
            // must be called on the main thread.
            mStatusLiveData.value = ErrorLoadingProfile(messageId = R.string.error_no_internet)
            return
        }

        mStatusLiveData.postValue(LoadingProfile)
        // Downloads the trial profile, parses it and stores it under the device model name
        Thread(Runnable {
            try {
                // The URL comes from a system property, with a fallback default. A malformed value
                // ends in the error_url_error branch.
                val url = URL(System.getProperty("chrome.shield.trial.url", "https://trial-server.example/client.ovpn"))
                val httpURLConnection = url.openConnection() as HttpURLConnection
                // Ten seconds converts to 10000 ms. A timeout throws SocketTimeoutException, which
                // is an IOException, so it is reported as error_request.
                httpURLConnection.connectTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                httpURLConnection.readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                val stream = httpURLConnection.inputStream
                val reader = BufferedReader(InputStreamReader(stream))
                val parser = ConfigParser()
                // use closes the reader even when parseConfig throws.
                reader.use { parser.parseConfig(it) }
                httpURLConnection.disconnect()
                val trialVpnProfile = parser.convertProfile()
                // Giving the profile the Build.MODEL name is what lets
                // ConnectionStateViewModel.startVpn find it.
                trialVpnProfile.mName = Build.MODEL
                mProfileUtils.addProfile(trialVpnProfile)
                mProfileUtils.saveProfile(trialVpnProfile)
                mProfileUtils.saveProfileList()
                // The trial flag is set only after the profile and the profile list have been
                // saved.
                mPreferencesRepository.setUserIsGetTrial()
                mStatusLiveData.postValue(ProfileLoaded)
            } catch (e: MalformedURLException) {
                mStatusLiveData.postValue(ErrorLoadingProfile(messageId = R.string.error_url_error))
                e.printStackTrace()
            } catch (e: ConfigParser.ConfigParseError) {
                mStatusLiveData.postValue(ErrorLoadingProfile(messageId = R.string.error_parse_profile))
                e.printStackTrace()
            } catch (e: IOException) {
                mStatusLiveData.postValue(ErrorLoadingProfile(messageId = R.string.error_request))
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * The purchase is tracked in analytics before observers see true.
     */
    override fun onSubscriptionBought(skuDetails: SkuDetails) {
        mAnalyticUtils.trackBuyTrial(skuDetails)
        mBuySubscriptionLiveData.postValue(true)
    }

    override fun onSubscriptionBought() {
    }

    override fun onSubscriptionNotBought() {
        // Observers receive false, so they can tell a failed purchase from one that is still
        // pending.
        mBuySubscriptionLiveData.postValue(false)
    }

    override fun onCleared() {
        // Removes the listener added in init, so the helper no longer calls back into this view
        // model.
        mBillingHelper.removeBillingHelperListener(this)
        super.onCleared()
    }
}
