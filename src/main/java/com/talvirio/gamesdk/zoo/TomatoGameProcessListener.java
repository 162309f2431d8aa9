/*
 * Default listener for SDK callbacks: almost every method is empty, so a game subclasses it and
 * overrides only what it needs. Two overloads adapt raw values. They wrap the init flag and
 * message into an InitResult, and the user id and token into an AccountInfo, then call the object
 * form. The AccountInfo form of onLoginSuccess also records a first-registration event once, so an
 * override that skips super loses that record.
 */
package com.talvirio.gamesdk.zoo;

import com.talvirio.common.Ut;
import com.talvirio.common.logic.track.task.UploadBean;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.inter.IFunctionProcessListener;

public class TomatoGameProcessListener implements IFunctionProcessListener {


    @Override
    public void onInitCallBack(InitResult initResult) {
    }

    @Override
    public void onInitCallBack(boolean isInit, String initMessage) {
        // This goes through the overridable InitResult overload, so a subclass that overrides only
        // that one still sees calls made with a boolean and a message.
        InitResult initResult = new InitResult();
        initResult.setInit(isInit);
        initResult.setMessage(initMessage);
        onInitCallBack(initResult);
    }

    @Override
    public void onAgreePrivacy(boolean isAgreePrivacy) {

    }

    @Override
    public void onUserLoginAuthorization(boolean userLoginAuthorization) {

    }

    @Override
    public void onLoginSuccess(String userid, String token) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setXyid(userid);
        accountInfo.setToken(token);
        onLoginSuccess(accountInfo);
    }

    @Override
    public void onBindAccountCallback(String bindType, boolean isSucceed, String msg) {

    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        XHHDLogger.getInstance().d("标记0");
        if (!DataCenterFuse.getInstance().getActivity().equals("")) {
            XHHDLogger.getInstance().d("标记1");
            //记录首次注册事件
            boolean isRegister = Ut.getBoolParam(DataCenterFuse.getInstance().getActivity(), "First_Register", false);
            if (!isRegister) {
                XHHDLogger.getInstance().d("标记2");
                UploadBean uploadBean = DataCenterFuse.getInstance().getUploadBean();
                Ut.logFirstRegisterComplete(DataCenterFuse.getInstance().getActivity(), uploadBean);
                Ut.setBoolParam(DataCenterFuse.getInstance().getActivity(), "First_Register", true);
            }
        }
    }

    @Override
    public void privilegeStart(boolean cashCoupon, String str) {

    }

    @Override
    public void bindSuccess(int type) {

    }


    @Override
    public void onLoginFailure(String reason) {
    }

    @Override
    public void onSignOutSuccess() {
    }

    @Override
    public void onSureQuitResult() {
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareFailure() {

    }

    @Override
    public void onShareError() {

    }


    @Override
    public void onCancellationAccountSuccess() {

    }

    @Override
    public void onCancellationAccountFailure() {

    }

    @Override
    public void onAiHelpMessageArrived(int msgCount) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdLoading() {
    }

    @Override
    public void onUserEarnedReward() {

    }
}
