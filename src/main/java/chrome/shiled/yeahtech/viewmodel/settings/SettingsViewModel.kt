/*
 * Settings state tied to billing: the view model registers itself as a listener of the
 * BillingHelper when built and unregisters when cleared. checkState asks the helper to check
 * subscriptions once the helper reports billing initialized. The helper's callbacks post true or
 * false to mBillingStateLiveData for the screen to observe. resultFromBuyScreen suppresses one
 * following check. isSubscriptionBought, set by the purchase callback, gates
 * onAdvancedProtectionStateChanged.
 */
package chrome.shiled.yeahtech.viewmodel.settings

import android.arch.lifecycle.MutableLiveData
import chrome.shiled.yeahtech.model.billing.BillingHelper
import chrome.shiled.yeahtech.model.billing.BillingHelperListener
import chrome.shiled.yeahtech.model.billing.SkuDetails
import chrome.shiled.yeahtech.viewmodel.base.BaseViewModel

class SettingsViewModel(private val mBillingHelper: BillingHelper) : BaseViewModel(), BillingHelperListener {

    private var isNeedCheckSubscription = true
    private var isBillingInit = false

    var isSubscriptionBought = false

    val mBillingStateLiveData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        mBillingHelper.addBillingHelperListener(this)
    }

    fun checkState() {
        if (!mBillingHelper.isBillingInit())
            return
        if (isNeedCheckSubscription)
            mBillingHelper.checkSubscriptions()
        // Re-arms the flag so only the single check right after resultFromBuyScreen is skipped.
        isNeedCheckSubscription = true
    }

    override fun onSubscriptionBought(skuDetails: SkuDetails) {
        isSubscriptionBought = true
        // postValue may be called from a background thread; runBuyScreen's direct assignment must
        // run on the main thread.
        mBillingStateLiveData.postValue(true)
    }

    override fun onSubscriptionNotBought() {
        mBillingStateLiveData.postValue(false)
    }

    override fun onSubscriptionBought() {
    }

    // Skips the next subscription check after returning from the buy screen
    fun resultFromBuyScreen() {
        isNeedCheckSubscription = false
    }

    override fun onBillingInitiated() {
        isBillingInit = true
    }

    fun onAdvancedProtectionStateChanged(checked: Boolean) {
        // Enabling protection without a purchase emits false, same as a not-bought result.
        if (checked && !isSubscriptionBought) {
            onSubscriptionNotBought()
        }
    }

    fun runBuyScreen() {
        mBillingStateLiveData.value = false
    }

    override fun onCleared() {
        mBillingHelper.removeBillingHelperListener(this)
        super.onCleared()
    }
}
