/*
 * Wraps the billing client for a single in-app product and records ownership through
 * PurchaseManager. init builds the one instance from the Application. Its constructor creates the
 * listeners, builds the client and connects. A successful setup queries the product and caches its
 * SkuDetails, which initPurchaseProcess needs to launch the purchase flow. Purchase updates flow
 * into handlePurchase; an acknowledged purchase or an ITEM_ALREADY_OWNED response sets the
 * plus-version flag.
 */
package quanetor.aplicativoslegais.com.quanetor.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    public static final String PLUS_VERSION_PRODUCT_ID = "simulado.detran.full";

    private BillingClient billingClient;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener billingClientStateListener;

    private final Context context;
    private SkuDetails product;

    /**
     * Stays null until init runs, and getInstance returns it as is, so callers before init get
     * null.
     */
    private static BillingManager instance = null;

    /**
     * Each call replaces the instance with a new client and starts a new connection.
     */
    public static void init(Application application) {
        instance = new BillingManager(application);
    }

    public static BillingManager getInstance() {
        return instance;
    }

    private BillingManager(Context context) {
            this.context = context;

        configureAppBilling();
    }

    private void configureAppBilling() {
        // Runs when an acknowledgement finishes; only an OK response marks the user as plus
        // version, so a failed acknowledgement leaves the flag unchanged.
        acknowledgePurchaseResponseListener = billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                //Purchase was Successful
                PurchaseManager.setUserIsPlusVersion(context, true);
            }
        };

        purchasesUpdatedListener = (billingResult, list) -> {
            int billingResponseCode = billingResult.getResponseCode();

            // An OK response with a null list is skipped; each purchase in a non-null list goes to
            // handlePurchase, which decides whether to acknowledge it.
            if (billingResponseCode == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (billingResponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                PurchaseManager.setUserIsPlusVersion(context, true);
            } else if (billingResponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                System.out.println("User Canceled");
            }
        };

        billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                //If billing service was disconnected, we try to reconnect after 1 second.
                System.out.println("Billing Service Disconnected!");
                // The Handler binds to the looper of the thread running this callback.
                // startConnection reuses the same listener, so a retry follows each disconnect one
                // second later.
                new Handler().postDelayed(BillingManager.this::startConnection, 1000);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only a successful setup queries the product; otherwise product stays null
                    // and initPurchaseProcess does nothing.
                    queryProduct();
                }
            }
        };

        billingClient = BillingClient.newBuilder(context)
                                     .setListener(purchasesUpdatedListener)
                                     .enablePendingPurchases()
                                     .build();

        startConnection();
    }

    private void startConnection() {
        billingClient.startConnection(billingClientStateListener);
    }

    private void handlePurchase(Purchase purchase) {
        // Pending and other states are ignored, and an already acknowledged purchase is skipped
        // too, so neither sets the flag through this path.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase; the user is granted the plus version once it is acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                                 .setPurchaseToken(purchase.getPurchaseToken())
                                                 .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Public so other code can fetch the product details with its own listener; results passed to
     * that listener are not cached here.
     */
    public void queryPlusVersionProduct(SkuDetailsResponseListener productQueryListener) {
        // The product that we are querying, is the Plus Version Product
        List<String> skuList = new ArrayList<>();
        skuList.add(PLUS_VERSION_PRODUCT_ID);

        //Query for items available for purchase, passing either INAPP or SUBS
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        //Finally call querySkuDetailsAsync method defined in BillingClient
        billingClient.querySkuDetailsAsync(params.build(), productQueryListener);
    }

    private void queryProduct() {
        queryPlusVersionProduct((billingResult, skuDetails) -> {
            // Caches only the first result, and only when its sku equals PLUS_VERSION_PRODUCT_ID;
            // a null or empty list leaves product unchanged.
            if (skuDetails != null && !skuDetails.isEmpty()) {
                SkuDetails detail = skuDetails.get(0);
                if (detail.getSku().equals(PLUS_VERSION_PRODUCT_ID)) {
                    BillingManager.this.product = detail;
                }
            }
        });
    }

    public void initPurchaseProcess(Activity activity) {
        // Without details cached by queryProduct, the call does nothing, so the buy action has no
        // effect until setup and the product query have both succeeded.
        if (product != null) {
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(this.product).build();
            billingClient.launchBillingFlow(activity, params);
        }
    }

    public SkuDetails getProduct() {
        return this.product;
    }
}
