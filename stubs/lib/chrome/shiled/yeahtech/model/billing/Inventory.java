/* Stand-in for the Play billing helper's inventory (see IabHelper): the purchases owned, by SKU. */
package chrome.shiled.yeahtech.model.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps purchases only and holds no SKU details, unlike the sample's Inventory.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** Null when the SKU is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.mSku, purchase);
    }
}
