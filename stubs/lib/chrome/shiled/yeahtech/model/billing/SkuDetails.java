/* Stand-in for the Play billing helper's SKU details (see IabHelper): read from the store's JSON text. */
package chrome.shiled.yeahtech.model.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;
    private final String mPriceCurrencyCode;
    private final String mFreeTrialPeriod;

    /**
     * A missing productId, price or price_currency_code throws JSONException here, where the
     * sample's SkuDetails reads its fields with optString and gets empty text.
     */
    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPrice = o.getString("price");
        mPriceCurrencyCode = o.getString("price_currency_code");
        mFreeTrialPeriod = o.optString("freeTrialPeriod");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    /** An ISO 8601 period such as P7D; empty when the SKU has no trial. */
    public String getFreeTrialPeriod() {
        return mFreeTrialPeriod;
    }
}
