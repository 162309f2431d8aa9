package com.talvirio.center.sdk.core;

import android.content.Context;

import com.talvirio.center.sdk.listener.IWechatShareListener;
import com.talvirio.common.utils.XHHDLogger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * The logic SDK's WeChat link: shares a mini program to a WeChat chat through WeChat's open SDK.
 */
public class XoCore {
    private static final XoCore instance = new XoCore();
    private IWXAPI api;
    private String wxName;

    public static XoCore getInstance() {
        return instance;
    }

    /** False when WeChat is not installed or the app id is refused. */
    public boolean init(Context context, String wxAppId) {
        api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        return api.registerApp(wxAppId);
    }

    /** The WeChat account the player signed in with. */
    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    /**
     * Opens WeChat on the mini program ("rawId") at "pagesPath", with the role and server in the
     * path; the listener hears whether WeChat took the share.
     */
    public void shareMiniProgram(Map<String, String> params, IWechatShareListener listener) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = params.get("url");
        miniProgram.userName = params.get("rawId");
        String page = params.containsKey("pagesPath") ? params.get("pagesPath") : "";
        miniProgram.path = page + "?roleId=" + params.get("roleId") + "&serverId=" + params.get("serverId");
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = params.get("title");
        message.description = params.get("desc");
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = "miniProgram" + System.currentTimeMillis();
        request.message = message;
        request.scene = SendMessageToWX.Req.WXSceneSession;
        boolean sent = api != null && api.sendReq(request);
        XHHDLogger.getInstance().d("share mini program " + miniProgram.userName + " from " + wxName + ": " + sent);
        listener.onShareMini(sent);
    }
}
