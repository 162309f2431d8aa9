/*
 * Drives the Play Billing client from construction to destroy(). The constructor connects at once,
 * and after a successful setup it notifies the listener and loads the purchases already owned.
 * Results from purchase flows and from queries both go through onPurchasesUpdated. It keeps only
 * signature-verified purchases and reports them, or a cancel or failure, to the one
 * BillingUpdatesListener. Consumption results reach the same listener with the token and the
 * response code.
 */
package com.belsavio.utils.billing;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.belsavio.utils.Common;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Play Billing client: connects, starts purchase flows, consumes and queries purchases,
 * and reports only purchases whose signature verifies against the app's public key.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * The app's Base64 X.509 RSA public key from the Play Console. Must be set before the manager
     * is created.
     */
    public static String BASE_64_ENCODED_PUBLIC_KEY = "";

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesCancel();

        void onPurchasesFailed();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Verified purchases from the latest OK update. The list is cleared and refilled on each
     * update and handed to the listener as is, not copied.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    private final BillingClient mBillingClient;
    /**
     * Starts as disconnected and follows the setup and disconnect callbacks. Read it to tell
     * whether setup succeeded.
     */
    private int mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(Common.TAG, "Billing setup finished: " + responseCode);
                mBillingClientResponseCode = responseCode;
                if (responseCode == BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    // Owned purchases are loaded right after a good setup, so any left unconsumed
                    // earlier reach the listener.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // OK with a null list is not treated as success: it falls through to the failure branch.
        if (responseCode == BillingResponse.OK && purchases != null) {
            mPurchases.clear();
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // Called even when every purchase failed verification; the list is then empty.
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (responseCode == BillingResponse.USER_CANCELED) {
            mBillingUpdatesListener.onPurchasesCancel();
        } else {
            Log.w(Common.TAG, "onPurchasesUpdated resultCode: " + responseCode);
            mBillingUpdatesListener.onPurchasesFailed();
        }
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        // Only the launch's immediate code is checked here. The purchase outcome arrives later
        // through onPurchasesUpdated.
        int responseCode = mBillingClient.launchBillingFlow(mActivity, params);
        if (responseCode != BillingResponse.OK) {
            // A failed launch is reported as an update with no purchases. For example,
            // USER_CANCELED leads to onPurchasesCancel, and any other non-OK code leads to
            // onPurchasesFailed.
            onPurchasesUpdated(responseCode, null);
        }
    }

    public void consumeAsync(String purchaseToken) {
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String token) {
                // The code is passed on whatever it is, so the listener must check it for OK
                // itself.
                mBillingUpdatesListener.onConsumeFinished(token, responseCode);
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void queryPurchases() {
        // If the in-app query fails, nothing is reported. Subscriptions are added only when their
        // own query succeeds.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(SkuType.INAPP);
        if (result.getResponseCode() != BillingResponse.OK) {
            Log.w(Common.TAG, "queryPurchases resultCode: " + result.getResponseCode());
            return;
        }
        List<Purchase> purchases = new ArrayList<>(result.getPurchasesList());
        Purchase.PurchasesResult subs = mBillingClient.queryPurchases(SkuType.SUBS);
        if (subs.getResponseCode() == BillingResponse.OK) {
            purchases.addAll(subs.getPurchasesList());
        }
        // Takes the same path as a flow result, so verification and the listener call apply here
        // too.
        onPurchasesUpdated(BillingResponse.OK, purchases);
    }

    public void destroy() {
        Log.d(Common.TAG, "Destroying the billing manager.");
        // Ending the connection is skipped when the client never became ready.
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // A purchase whose JSON fails verification is dropped and never reaches the listener.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(Common.TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        mPurchases.add(purchase);
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // The key is decoded and rebuilt on every check. Any exception, such as a malformed
            // key or signature, counts as not verified.
            byte[] key = Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(Common.TAG, "Purchase signature not verified: " + e);
            return false;
        }
    }
}
