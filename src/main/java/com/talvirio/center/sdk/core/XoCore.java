package com.talvirio.center.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.talvirio.center.sdk.listener.IWechatShareListener;
import com.talvirio.common.utils.XHHDLogger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * The logic SDK's WeChat link: shares a mini program to a WeChat chat through WeChat's open SDK.
 */
public class XoCore {
    private static final XoCore instance = new XoCore();
    /** WeChat refuses a thumbnail of 128 KB or more. */
    private static final int THUMB_LIMIT = 128 * 1024;
    private static final int THUMB_SIZE = 500;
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
     * path and the picture at "imgUrl" as its thumbnail, fetched off the main thread; the listener
     * hears on the main thread whether WeChat took the share.
     */
    public void shareMiniProgram(final Map<String, String> params, final IWechatShareListener listener) {
        final WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = params.get("url");
        miniProgram.userName = params.get("rawId");
        String page = params.containsKey("pagesPath") ? params.get("pagesPath") : "";
        miniProgram.path = page + "?roleId=" + params.get("roleId") + "&serverId=" + params.get("serverId");
        final WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = params.get("title");
        message.description = params.get("desc");
        final SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = "miniProgram" + System.currentTimeMillis();
        request.message = message;
        request.scene = SendMessageToWX.Req.WXSceneSession;
        new Thread() {
            @Override
            public void run() {
                message.thumbData = thumbnail(params.get("imgUrl"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean sent = api != null && api.sendReq(request);
                        XHHDLogger.getInstance().d("share mini program " + miniProgram.userName + " from " + wxName + ": " + sent);
                        listener.onShareMini(sent);
                    }
                });
            }
        }.start();
    }

    /** The picture at the URL as a JPEG of at most 500 px a side under 128 KB; null when it can't be had. */
    private static byte[] thumbnail(String url) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap picture = BitmapFactory.decodeStream(in);
            in.close();
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(picture.getWidth(), picture.getHeight()));
            picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int quality = 90; quality > 0 && (out.size() == 0 || out.size() >= THUMB_LIMIT); quality -= 10) {
                out.reset();
                picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return out.size() < THUMB_LIMIT ? out.toByteArray() : null;
        } catch (Exception e) {
            XHHDLogger.getInstance().e("share thumbnail " + url + ": " + e);
            return null;
        }
    }
}
