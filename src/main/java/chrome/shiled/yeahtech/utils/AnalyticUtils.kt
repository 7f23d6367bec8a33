/*
 * Sends a purchase to AppsFlyer: trackBuyTrial copies a SkuDetails' price, currency and sku into a
 * map, fixes renewal to false and tracks it as a "subscription" event.
 */
package chrome.shiled.yeahtech.utils

import android.content.Context
import chrome.shiled.yeahtech.model.billing.SkuDetails
import com.appsflyer.AppsFlyerLib

class AnalyticUtils(private val mContext: Context) {

    private val mAppsFlyerLib by lazy {
        AppsFlyerLib.getInstance()
    }

    fun trackBuyTrial(skuDetails: SkuDetails) {
        val values = HashMap<String, Any>()
        values["af_revenue"] = skuDetails.price
        values["af_currency"] = skuDetails.priceCurrencyCode
        values["af_content_id"] = skuDetails.sku
        values["renewal"] = false
        mAppsFlyerLib.trackEvent(mContext, "subscription", values)
    }

}
