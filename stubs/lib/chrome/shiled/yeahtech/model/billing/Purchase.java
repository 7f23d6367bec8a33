/* Stand-in for the Play billing helper's purchase (see IabHelper). */
package chrome.shiled.yeahtech.model.billing;

public class Purchase {
    public final String mSku;
    public final long mPurchaseTime;
    private final boolean mAutoRenewing;

    /**
     * Built from plain values rather than parsed from the store's signed purchase JSON, as the
     * sample's Purchase is.
     */
    public Purchase(String sku, long purchaseTime, boolean autoRenewing) {
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mAutoRenewing = autoRenewing;
    }

    public boolean isAutoRenewing() {
        return mAutoRenewing;
    }
}
