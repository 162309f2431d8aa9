/*
 * Records each SDK callback to the game as a short line in heard, so tests can check the order and
 * content of what the game was told. The list is copy-on-write because callbacks may arrive off
 * the test thread while a test is polling it.
 */
package com.talvirio;

import com.talvirio.gamesdk.zoo.AccountInfo;
import com.talvirio.gamesdk.zoo.InitResult;
import com.talvirio.gamesdk.zoo.TomatoGameProcessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a game's listener that writes down what the SDK told it. */
public class GameListener extends TomatoGameProcessListener {
    public final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    public void onInitCallBack(InitResult initResult) {
        heard.add("init " + initResult.isInit() + " " + initResult.getMessage());
    }

    @Override
    public void onAgreePrivacy(boolean isAgreePrivacy) {
        heard.add("privacy " + isAgreePrivacy);
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        heard.add("login " + accountInfo.getXyid() + " " + accountInfo.getToken());
        // The base class still receives the login after it has been recorded.
        super.onLoginSuccess(accountInfo);
    }

    @Override
    public void onLoginFailure(String reason) {
        heard.add("login failed " + reason);
    }

    @Override
    public void onSignOutSuccess() {
        heard.add("signed out");
    }

    @Override
    public void onSureQuitResult() {
        heard.add("quit");
    }

    @Override
    public void onShareSuccess() {
        heard.add("shared");
    }

    @Override
    public void onShareFailure() {
        heard.add("share failed");
    }
}
