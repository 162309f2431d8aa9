/*
 * Keeps one shared instance that wraps a BillingManager and the latest list of purchases it
 * reports. init creates the BillingManager with an inner listener. onPurchasesUpdated stores the
 * reported list in mPurchaseList and sends every order id again as Common event 5. Callers can
 * then look up a purchase's JSON, product id or signature by order id. consumePurchase asks the
 * BillingManager to consume a purchase, and only a successful consume removes it from the list.
 * doPay, consumePurchase and onResume do nothing with billing until init has run, since each
 * checks for a null BillingManager.
 */
package com.belsavio.utils;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.belsavio.utils.billing.BillingManager;

import java.util.List;

public class MyIABManager
{
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * purchase list.
     */
    private static MyIABManager instance = new MyIABManager();

    public static MyIABManager getInstance()
    {
        return instance;
    }

    private MyIABManager()
    {

    }

    // The helper object

    private BillingManager mBillingManager;

    /**
     * Finds the held purchase with this order id and passes its token to consumeAsync. The list
     * itself changes only later, in onConsumeFinished with result 0. Nothing happens before the
     * first update or before init.
     */
    public void consumePurchase(String orderId)
    {
        if (mPurchaseList == null)
        {

            return;
        }


        if (mBillingManager != null)

        {

            for (Purchase purchase : mPurchaseList)
            {
                // The loop keeps going after a match, so each held purchase with this order id is
                // consumed.
                if (purchase.getOrderId().equals(orderId))
                    mBillingManager.consumeAsync(purchase.getPurchaseToken());
            }
        }
    }

    public void doPay(String productID, boolean inSubs)
    {

        if (mPurchaseList != null)

        {
            String ProductId = productID;
            // A held, not yet consumed purchase of the same product stops the flow here: its order
            // id goes out as event 5 and no new purchase starts.
            for (Purchase purchase : mPurchaseList)
            {
                if (purchase.getSku().equals(ProductId))
                {
                    Common.getInstance().callUnityEvent(5, purchase.getOrderId());
                    return;
                }
            }
        }

        if (mBillingManager != null)

        {
            // inSubs picks the product type given to initiatePurchaseFlow: "subs" when true,
            // "inapp" otherwise.
            if (inSubs) mBillingManager.initiatePurchaseFlow(productID, "subs");
            else mBillingManager.initiatePurchaseFlow(productID, "inapp");
        }
    }

    /**
     * Returns the original JSON of the first held purchase with this order id. An empty string
     * means either no list yet or no match, and callers cannot tell these apart.
     */
    public String getPurchaseJson(String orderId)
    {
        if (mPurchaseList == null)
        {

            return "";
        }

        for (Purchase purchase : mPurchaseList)
        {
            if (purchase.getOrderId().equals(orderId))
                return purchase.getOriginalJson();
        }

        return "";
    }

    /**
     * Same lookup as getPurchaseJson, returning the product id instead.
     */
    public String getPurchaseProductId(String orderId)
    {
        if (mPurchaseList == null)
        {

            return "";
        }

        for (Purchase purchase : mPurchaseList)
        {
            if (purchase.getOrderId().equals(orderId))
                return purchase.getSku();
        }

        return "";
    }

    /**
     * Same lookup as getPurchaseJson, returning the signature instead.
     */
    public String getPurchaseSignature(String orderId)
    {
        if (mPurchaseList == null)
        {

            return "";
        }

        for (Purchase purchase : mPurchaseList)
        {
            if (purchase.getOrderId().equals(orderId))
                return purchase.getSignature();
        }

        return "";
    }

    /**
     * Replaced as a whole by onPurchasesUpdated and null until the first update, which each reader
     * here checks for.
     */
    public List<Purchase> mPurchaseList = null;

    public void init(Activity activity)
    {
        mBillingManager = new BillingManager(activity, new UpdateListener());
    }

    public void onDestroy()
    {

        Log.d(Common.TAG, "Destroying helper.");
        if (mBillingManager != null)
        {
            mBillingManager.destroy();
        }
    }

    /**
     * Asks the BillingManager to query purchases again on resume, but only when init has run and
     * the response code is 0.
     */
    public void onResume()
    {
        // 0 means the billing client is connected
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == 0)
        {
            mBillingManager.queryPurchases();
        }
    }

    /**
     * Sends event 5 once per held purchase, in list order; an empty list sends nothing.
     */
    public void refreshPurchase()
    {
        if (mPurchaseList == null)
        {

            return;
        }

        for (Purchase purchase : mPurchaseList)
        {
            Common.getInstance().callUnityEvent(5, purchase.getOrderId());
        }
    }

    private class UpdateListener implements BillingManager.BillingUpdatesListener
    {
        @Override
        public void onBillingClientSetupFinished()
        {

        }

        @Override
        public void onConsumeFinished(String token, int result)
        {
            Log.d(Common.TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
            // Only result 0 removes the purchase with the matching token. Any other result leaves
            // it held, so refreshPurchase still reports it and doPay still blocks its product.
            if (result == 0)
            {
                Log.d(Common.TAG, "Consumption successful. Provisioning.");
                if (mPurchaseList != null)

                {
                    for (Purchase purchase : mPurchaseList)
                    {
                        if (purchase.getPurchaseToken().equals(token))
                        {
                            mPurchaseList.remove(purchase);
                            // Stops right after remove, so the loop never steps on through the
                            // changed list.
                            break;
                        }
                    }
                }
            }
            Log.d(Common.TAG, "End consumption flow.");
        }

        @Override
        public void onPurchasesCancel()
        {
            // Cancel and failure send events 7 and 6 with no payload and leave mPurchaseList as it
            // was.
            Common.getInstance().callUnityEvent(7);
        }

        @Override
        public void onPurchasesFailed()
        {
            Common.getInstance().callUnityEvent(6);
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases)
        {
            // Replaces the stored list outright, then reports every purchase in it again.
            mPurchaseList = purchases;

            refreshPurchase();
        }
    }
}
