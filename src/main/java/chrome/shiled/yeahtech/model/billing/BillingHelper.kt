/*
 * Wraps an IabHelper to set up in-app billing, look up the subscription's details and purchases,
 * and start a subscription purchase. initBilling must run first: on successful setup it stores the
 * billing service, marks billing as ready and calls checkSubscriptions, which fetches SKU details
 * into a shared list and then queries the inventory. That same list is read again when a purchase
 * flow finishes, to find the details handed to listeners. Results go to the registered
 * BillingHelperListeners, and the trial state is written to the preferences repository.
 */
package chrome.shiled.yeahtech.model.billing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import chrome.shiled.yeahtech.R
import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository

import com.android.vending.billing.IInAppBillingService

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

private const val IAB_API_VERSION = 3
/**
 * The one SKU that is both queried and purchased.
 */
const val SUBSCRIPTION_NAME = "subscription_2"

class BillingHelper(private val context: Context,
                    private var mIabHelper: IabHelper,
                    private val mIPreferencesRepository: IPreferencesRepository) {

    /**
     * Matches ISO-8601 durations such as "P7D" or "PT1H30M"; only group 2, the day count, is read.
     */
    private val pattern = Pattern.compile(
            "([-+]?)" +
                    "P" +
                    "(?:([-+]?[0-9]+)D)?" +
                    "(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?",
            Pattern.CASE_INSENSITIVE
    )

    private var isBillingInit: Boolean = false
    private var mService: IInAppBillingService? = null
    private var mBillingHelperListeners: MutableList<BillingHelperListener> = ArrayList()
    /**
     * Filled by checkSubscriptions and read after a purchase to pick the details for the bought
     * SKU.
     */
    private val skuDetailsList: MutableList<SkuDetails> = ArrayList()

    init {
        mIabHelper.enableDebugLogging(true)
    }

    fun isBillingInit(): Boolean {
        return isBillingInit
    }

    fun setBillingInit(isBillingInit: Boolean) {
        this.isBillingInit = isBillingInit
    }

    fun removeBillingHelperListener(listener: BillingHelperListener) {
        mBillingHelperListeners.remove(listener)
    }

    fun addBillingHelperListener(listener: BillingHelperListener) {
        mBillingHelperListeners.add(listener)
    }

    fun getSkuDetailsList(): MutableList<SkuDetails> {
        return skuDetailsList
    }

    fun initBilling() {
        // A helper that already finished setup is disposed and replaced, so setup starts again on
        // a fresh instance.
        if (mIabHelper.mSetupDone) {
            mIabHelper.dispose()
            mIabHelper = IabHelper(context, "YOUR_LICENSE_KEY")
        }
        mIabHelper.startSetup(object : IabHelper.OnIabSetupFinishedListener {
            override fun onIabSetupFinished(result: IabResult) {
                // checkSubscriptions returns early unless both this service and the init flag are
                // set, so both must be stored first.
                mService = mIabHelper.mService
                setBillingInit(result.isSuccess)
                if (result.isSuccess) {
                    checkSubscriptions()
                    // Listeners hear of setup only after checkSubscriptions has been started.
                    mBillingHelperListeners.iterator().forEach { it.onBillingInitiated() }
                }
            }
        })
    }

    fun checkSubscriptions() {
        if (mService == null || !isBillingInit) {
            return
        }

        val skuList = arrayListOf(SUBSCRIPTION_NAME)

        // ITEM_ID_LIST and DETAILS_LIST are the In-app Billing v3 bundle keys for the request and
        // its reply.
        val querySkus = Bundle().apply { putStringArrayList("ITEM_ID_LIST", skuList) }

        // Without a details list the inventory is not queried
        val detailsList = mService!!.getSkuDetails(

                IAB_API_VERSION,
                context.packageName,
                "subs",
                querySkus).getStringArrayList("DETAILS_LIST") ?: return

        detailsList.forEach {
            skuDetailsList.add(SkuDetails(it))
        }

        mIabHelper.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
            override fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?) {
                if (!result.isSuccess || inventory == null) {
                    return
                } else {
                    val purchases = ArrayList<Purchase>()

                    // Collects the purchase of each known SKU that the inventory holds.
                    skuDetailsList.forEach {
                        if (inventory.getPurchase(it.sku) != null) {
                            purchases.add(inventory.getPurchase(it.sku))
                        }
                    }

                    // Only the first purchase is checked; one that does not auto-renew counts as
                    // not bought.
                    if (purchases.isNotEmpty() && purchases.first().isAutoRenewing) {
                        val purchase = purchases.first()
                        val skuDetails = skuDetailsList.first()

                        val mCurrent = System.currentTimeMillis()
                        // Trial end is the purchase time plus the trial length, e.g. a purchase at
                        // time t with "P3D" gives t + 259,200,000 ms.
                        val mEnd = purchase.mPurchaseTime + parseDuration(skuDetails.freeTrialPeriod)

                        val r = mCurrent.compareTo(mEnd)

                        // An active subscription marks the trial as taken; otherwise it is
                        // cleared.
                        mIPreferencesRepository.setUserIsGetTrial()
                        mBillingHelperListeners.forEach { it.onSubscriptionBought(skuDetails) }
                    } else {
                        mIPreferencesRepository.setUserNotGetTrial()
                        mBillingHelperListeners.forEach { it.onSubscriptionNotBought() }
                    }
                }
            }
        })
    }

    // Converts the day part of an ISO-8601 period into milliseconds, 0 if the text does not match
    private fun parseDuration(durationStr: String): Long {
        val matcher = pattern.matcher(durationStr)

        return if (matcher.matches()) {
            // For "P7D" this reads 7, which becomes 604,800,000 ms.
            val days = Integer.parseInt(matcher.group(2))

            TimeUnit.DAYS.toMillis(days.toLong())
        } else {
            return 0
        }
    }

    fun startBillingFlow(activity: Activity) {
        try {
            // 100 is the request code; the outcome arrives in the listener below.
            mIabHelper.launchSubscriptionPurchaseFlow(activity, SUBSCRIPTION_NAME, 100, object : IabHelper.OnIabPurchaseFinishedListener {
                override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
                    when {
                        result.isSuccess -> {
                            var skuDetails: SkuDetails? = null
                            skuDetailsList.forEach {
                                // When no cached details match the bought SKU, no listener is told
                                // of the success.
                                if (it.sku == purchase!!.mSku) {
                                    skuDetails = it
                                }
                            }
                            skuDetails?.apply { mBillingHelperListeners.forEach { it.onSubscriptionBought(this) } }
                        }
                        else -> mBillingHelperListeners.forEach { it.onSubscriptionNotBought() }
                    }
                }
            })
        } catch (e: IllegalStateException) {
            // Errors thrown while starting the flow are shown to the user as a toast.
            e.printStackTrace()
            Toast.makeText(context, R.string.error_buy_subscription, Toast.LENGTH_SHORT).show()
        }
    }
}
