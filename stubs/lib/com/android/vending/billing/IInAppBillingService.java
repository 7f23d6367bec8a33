/*
 * Stand-in for the Play Store's billing service interface (an AIDL interface there), which is not
 * rebuilt here; IabHelper's stand-in answers it.
 */
package com.android.vending.billing;

import android.os.Bundle;

/**
 * Declares only getSkuDetails; the Play interface also has the purchase, query and consume calls
 * and throws RemoteException.
 */
public interface IInAppBillingService {
    /** A Bundle whose DETAILS_LIST holds one JSON text for each SKU in the ITEM_ID_LIST of skusBundle. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);
}
