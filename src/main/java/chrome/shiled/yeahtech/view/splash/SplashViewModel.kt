/*
 * Decides the splash outcome from the billing check and a profile download. checkState starts
 * billing, and the helper answers through listener callbacks that are registered in init and
 * removed in onCleared. A non-subscriber gets a false state at once. A subscriber first triggers a
 * background download and parse of an OpenVPN config, which is stored through ProfileUtils before
 * a true state is posted.
 */
package chrome.shiled.yeahtech.view.splash

import android.arch.lifecycle.MutableLiveData
import android.os.Build
import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.BillingHelperListener
import chrome.shiled.yeahtech.model.billing.SkuDetails
import chrome.shiled.yeahtech.utils.ProfileUtils
import chrome.shiled.yeahtech.viewmodel.base.BaseViewModel
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

internal class SplashViewModel(
        private val mBillingHelper: BillingHelper,
        private val mProfileUtils: ProfileUtils
) : BaseViewModel(), BillingHelperListener {

    /**
     * Written only with postValue, which can be called from the download thread as well as from
     * the main thread.
     */
    val mStateLiveData = MutableLiveData<AppState>()

    init {
        mBillingHelper.addBillingHelperListener(this)
    }

    fun checkState() {
        mBillingHelper.initBilling()
    }

    private fun checkProfiles() {
        // The network read runs on a new thread because Android does not allow network access on
        // the main thread.
        Thread(Runnable {
            try {
                //New profile is downloaded here
                val url = URL(System.getProperty("chrome.shield.config.url", "https://vpn-config.example/client.ovpn"))
                val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                // Connecting and reading each time out after 10 seconds, that is 10000 ms.
                conn.connectTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                conn.readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                val inputStream: InputStream = conn.inputStream

                //Open config
                val br = BufferedReader(InputStreamReader(inputStream))

                // Read config from the connection, then close the reader and the connection
                val cp = ConfigParser()
                // use closes the reader even when parsing throws, and the connection is
                // disconnected only after parsing finishes.
                br.use { cp.parseConfig(it) }
                conn.disconnect()
                val np: VpnProfile = cp.convertProfile()


                //Name of profile is device model for example: Samsung Galaxy S7
                np.mName = Build.MODEL

                //Loading data to list
                mProfileUtils.addProfile(np)

                mProfileUtils.saveProfile(np)
                mProfileUtils.saveProfileList()

                //Updating data
                mStateLiveData.postValue(AppState(isSubscriptionPurchased = true))
            } catch (e: MalformedURLException) {
                // A caught failure still routes the subscriber to the main screen, with no new profile.
                e.printStackTrace()
                mStateLiveData.postValue(AppState(isSubscriptionPurchased = true))
            } catch (e: ConfigParser.ConfigParseError) {
                e.printStackTrace()
                mStateLiveData.postValue(AppState(isSubscriptionPurchased = true))
            } catch (e: IOException) {
                e.printStackTrace()
                mStateLiveData.postValue(AppState(isSubscriptionPurchased = true))
            }
        }).start()
    }

    override fun onBillingInitiated() {

    }

    override fun onSubscriptionBought() {
        checkProfiles()
    }

    override fun onSubscriptionNotBought() {
        // Non-subscribers skip the download and go straight to the intro screen.
        mStateLiveData.postValue(AppState(isSubscriptionPurchased = false))
    }

    override fun onSubscriptionBought(skuDetails: SkuDetails) {
        // The SKU details are ignored, so both purchase callbacks lead to the same profile
        // download.
        onSubscriptionBought()
    }

    override fun onCleared() {
        // Unregisters so the helper no longer calls back into a cleared view model.
        mBillingHelper.removeBillingHelperListener(this)
        super.onCleared()
    }

}
