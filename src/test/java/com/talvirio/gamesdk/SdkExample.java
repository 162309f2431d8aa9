package com.talvirio.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.talvirio.GameListener;
import com.talvirio.LocalServer;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.gamesdk.zoo.TomatoGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's example of a game using the SDK: init (agreeing to the privacy guide), login and a
 * purchase, against a stand-in SDK server on this machine. It prints what the game heard and what
 * the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void run() throws Exception {
        LocalServer server = new LocalServer(18620);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameListener game = new GameListener();

        TomatoGame sdk = TomatoGame.getInstance();
        sdk.init(activity, game);
        ShadowDialog.getLatestDialog().findViewById(activity.getResources()
                .getIdentifier("xt_love_id_button_confirm", "id", activity.getPackageName())).performClick();
        sdk.login();
        PayParams pay = new PayParams();
        pay.setOrderID("order-1");
        pay.setMoney("6");
        pay.setProductName("60 gems");
        sdk.purchase(pay);

        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("The game heard: " + game.heard);
        WebView cashier = (WebView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Pay page: " + shadowOf(cashier).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss(); // the player closes the cashier page
        shadowOf(Looper.getMainLooper()).idle();
        for (LocalServer.Request request; (request = server.take()) != null; ) {
            System.out.println("Server got: " + request.method + " " + request.uri + " (" + request.body.length() + " bytes)");
        }
        server.stop();
    }
}
