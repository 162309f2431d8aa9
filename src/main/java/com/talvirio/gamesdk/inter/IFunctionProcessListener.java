/*
 * Callbacks the SDK raises to the game for init, privacy consent, login, account binding,
 * sign-out, quit, sharing, account cancellation, help messages and ads. Init and login each have
 * two overloads. XUser.init uses the flag-and-message onInitCallBack when no user plug-in loads.
 * AuthTackle uses the id-and-token onLoginSuccess after a fusion login succeeds.
 */
package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.zoo.AccountInfo;
import com.talvirio.gamesdk.zoo.InitResult;

/**
 * What the SDK tells the game.
 */
public interface IFunctionProcessListener {
    void onInitCallBack(InitResult initResult);

    void onInitCallBack(boolean isInit, String initMessage);

    void onAgreePrivacy(boolean isAgreePrivacy);

    void onUserLoginAuthorization(boolean userLoginAuthorization);

    void onLoginSuccess(String userid, String token);

    void onBindAccountCallback(String bindType, boolean isSucceed, String msg);

    void onLoginSuccess(AccountInfo accountInfo);

    void privilegeStart(boolean cashCoupon, String str);

    void bindSuccess(int type);

    void onLoginFailure(String reason);

    void onSignOutSuccess();

    void onSureQuitResult();

    void onShareSuccess();

    void onShareFailure();

    void onShareError();

    void onCancellationAccountSuccess();

    void onCancellationAccountFailure();

    void onAiHelpMessageArrived(int msgCount);

    void onAdOpened();

    void onAdClosed();

    void onAdShowFailed();

    void onAdLoading();

    void onUserEarnedReward();
}
