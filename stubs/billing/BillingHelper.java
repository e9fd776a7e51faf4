// Stand-in for the binding to the old in-app billing service (the one before the Billing Library):
// no service is bound here, so nothing was ever bought through it.
package billing;

import android.os.RemoteException;

public class BillingHelper {
    // the old service's response code for "item not owned"
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        return RESULT_ITEM_NOT_OWNED;
    }
}
