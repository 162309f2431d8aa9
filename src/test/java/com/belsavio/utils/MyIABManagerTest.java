/*
 * Tests the in-app billing wrapper with a signing key generated for each test. A DefaultActivity
 * subclass switches payment on and supplies the matching public key. Purchases are built from
 * hand-written JSON signed with the private key and fed straight into the BillingManager, which is
 * read from the wrapper by reflection. The tests check which purchases reach Unity, which can be
 * looked up by order id, how doPay answers for a product already held, and when consumption drops
 * a purchase.
 */
package com.belsavio.utils;

import static com.belsavio.utils.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.belsavio.game.DefaultActivity;
import com.belsavio.utils.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyIABManagerTest {
    public static class PayActivity extends DefaultActivity {
        /**
         * Static because Robolectric creates the activity itself, so setUp stores the key here
         * before building it.
         */
        static String key;

        @Override
        public boolean GetGooglePayFunction() {
            return true;
        }

        @Override
        public String GetGooglePublicKey() {
            return key;
        }
    }

    private KeyPair keys;
    private PayActivity activity;
    private final MyIABManager iab = MyIABManager.getInstance();

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024 bits keeps key generation fast.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // The public key is passed as Base64 of its X.509 encoding, with no line breaks.
        PayActivity.key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // The singleton outlives each test, so purchases from an earlier test are cleared before
        // the activity is built.
        iab.mPurchaseList = null;
        activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        activity.OnAgreePrivacy();
    }

    private Purchase purchase(String order, String token, boolean signed) throws Exception {
        String json = "{\"orderId\":\"" + order + "\",\"productId\":\"gem\",\"purchaseToken\":\"" + token + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // When signed is false, the signature covers the JSON plus a space, so it will not verify
        // against the JSON the Purchase carries.
        signer.update((signed ? json : json + " ").getBytes());
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void unpaidStoreAnswerIsACancelOrAFailure() {
        iab.doPay("gem", false);
        // doPay with false yields event 7, and with an empty product id and true it yields event
        // 6.
        assertEquals("GameApp.OnEvent(7)", unity().get(unity().size() - 1));
        iab.doPay("", true);
        assertEquals("GameApp.OnEvent(6)", unity().get(unity().size() - 1));
    }

    @Test
    public void verifiedPurchaseIsReportedLookedUpAndConsumed() throws Exception {
        BillingManager billing = (BillingManager) field(iab, "mBillingManager");
        Purchase paid = purchase("GPA.1", "tok1", true);
        // Response code 0 is the billing OK code. Of the two purchases, only the one whose
        // signature verifies may be reported and stored.
        billing.onPurchasesUpdated(0, Arrays.asList(paid, purchase("GPA.2", "tok2", false)));
        assertTrue(unity().contains("GameApp.OnEvent(5|GPA.1)"));
        assertFalse(unity().contains("GameApp.OnEvent(5|GPA.2)"));
        assertEquals(paid.getOriginalJson(), iab.getPurchaseJson("GPA.1"));
        assertEquals("gem", iab.getPurchaseProductId("GPA.1"));
        assertEquals(paid.getSignature(), iab.getPurchaseSignature("GPA.1"));
        // Unknown or rejected order ids look up as "" rather than null.
        assertEquals("", iab.getPurchaseJson("GPA.2"));

        int events = unity().size();
        iab.doPay("gem", false);
        // With GPA.1 still held, doPay for the same product only re-reports it and does not start
        // a new flow.
        assertEquals(Arrays.asList("GameApp.OnEvent(5|GPA.1)"), unity().subList(events, unity().size()));

        // Consuming does not drop the purchase at once; it stays until the consume callback
        // reports success for its token.
        iab.consumePurchase("GPA.1");
        assertEquals("gem", iab.getPurchaseProductId("GPA.1"));
        BillingManager.BillingUpdatesListener listener =
                (BillingManager.BillingUpdatesListener) field(billing, "mBillingUpdatesListener");
        // Token "tok1" with response 0 marks GPA.1 as consumed.
        listener.onConsumeFinished("tok1", 0);
        assertEquals("", iab.getPurchaseProductId("GPA.1"));

        // Even if the same purchase is delivered again and onResume follows, it must still not be
        // looked up.
        billing.onPurchasesUpdated(0, Arrays.asList(paid));
        iab.onResume();
        assertEquals("", iab.getPurchaseJson("GPA.1"));
    }
}
