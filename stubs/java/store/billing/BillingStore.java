// Stand-in for the app store's billing service, which is not rebuilt: every purchase is answered
// unpaid. Only a test may replace checkout, from test code.
package store.billing;

import android.app.Activity;

public final class BillingStore {
    public interface Checkout {
        void purchase(Activity activity, String sku, Result result);
    }

    public interface Result {
        void onResult(boolean paid);
    }

    public static Checkout checkout = (activity, sku, result) -> result.onResult(false);

    private BillingStore() {
    }

    public static void purchase(Activity activity, String sku, Result result) {
        checkout.purchase(activity, sku, result);
    }
}
