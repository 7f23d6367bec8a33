/*
 * Callbacks from BillingHelper about billing setup and subscription purchase results.
 */
package chrome.shiled.yeahtech.model.billing

interface BillingHelperListener {
    fun onBillingInitiated()
    fun onSubscriptionBought()
    fun onSubscriptionBought(skuDetails: SkuDetails)
    fun onSubscriptionNotBought()
}
