/*
 * Stand-in for the Play in-app billing helper: the app store's billing service is not rebuilt here.
 * It answers unpaid: setup succeeds, no purchase is owned and a purchase flow ends unsuccessful.
 * Only a test's own call records an owned purchase (OWNED_PURCHASES) or lets purchase flows be paid
 * (sPurchaseFlowPays).
 */
package chrome.shiled.yeahtech.model.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps neither argument, where the Play billing sample's IabHelper stores the key to check each
 * purchase's signature; no call here checks one.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** The store's record of this user's purchases: empty unless a test adds one. */
    public static final List<Purchase> OWNED_PURCHASES = new ArrayList<>();
    /** Whether a purchase flow is paid: false unless a test sets it. */
    public static boolean sPurchaseFlowPays = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public boolean mSetupDone = false;
    public IInAppBillingService mService;
    private boolean mDebugLog = false;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        mService = new StoreService();
        mSetupDone = true;
        // The listener runs before startSetup returns and always hears success, where the sample's
        // helper binds to the Play service and answers only once it connects or fails.
        listener.onIabSetupFinished(finish("Setup", new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /**
     * Only clears the two fields, where the sample's helper also unbinds from the Play service.
     */
    public void dispose() {
        mSetupDone = false;
        mService = null;
    }

    /** Answers on the main thread, after the caller returns. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        final Inventory inventory = new Inventory();
        for (Purchase purchase : OWNED_PURCHASES) inventory.addPurchase(purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.onQueryInventoryFinished(
                finish("Inventory", new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")), inventory));
    }

    /** No store screen opens here: the flow ends at once, paid only where a test allowed it. */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        if (!sPurchaseFlowPays) {
            listener.onIabPurchaseFinished(finish("Purchase", new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.")), null);
            return;
        }
        Purchase purchase = new Purchase(sku, System.currentTimeMillis(), true);
        OWNED_PURCHASES.add(purchase);
        listener.onIabPurchaseFinished(finish("Purchase", new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")), purchase);
    }

    /** No flow waits for an activity result here, so none is handled. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    private IabResult finish(String operation, IabResult result) {
        if (mDebugLog) Log.d("IabHelper", operation + ": " + result);
        return result;
    }

    /** The store's answer: each SKU asked for is a subscription with a seven-day trial. */
    private static class StoreService implements IInAppBillingService {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            try {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    // Every SKU gets the same fixed USD price, where Play answers with the price
                    // set for that SKU.
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "$4.99")
                            .put("price_currency_code", "USD").put("freeTrialPeriod", "P7D").toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }
    }
}
