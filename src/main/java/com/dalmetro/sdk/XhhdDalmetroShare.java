/*
 * Turns a ShareParams object into a mini-program share request for the singleton SDK. The generic
 * ShareParams fields are reused for mini-program data, so callers must fill them by the mapping
 * shown in share. Required values are checked first, and a missing one ends the call with only a
 * log line. Optional values are defaulted or left out before the map goes to shareMiniProgram.
 */
package com.dalmetro.sdk;

import android.text.TextUtils;

import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.bean.ShareParams;
import com.talvirio.gamesdk.inter.IShare;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XhhdDalmetroShare extends IShare{
    @Override
    public boolean isSupportMethod(String method) {
        // Only the mini-program share is supported; the other share methods do nothing.
        return TextUtils.equals(method, "share");
    }

    @Override
    public void share(ShareParams shareParams) {

        if (shareParams == null) return;

        XHHDLogger.getInstance().d("分享小程序");

        String imgUrl = shareParams.getImgUrl();                //分享的图片地址
        String title = shareParams.getTitle();                  // 分享的标题
        String url = shareParams.getUrl();                      // 跳转地址
        String rawId = shareParams.getComment();                // 小程序的原始ID
        String desc = shareParams.getContent();                 // 分享的描述
        String roleId = shareParams.getSourceName();            // 游戏的角色ID
        String serverId = shareParams.getSourceUrl();           // 游戏的区服ID
        String pagesPath = shareParams.getTitleUrl();           // 小程序页面路径（非必填）

        // Raw id, role id, server id and url must be non-empty and are checked in that order; the
        // first missing one is logged and nothing is shared.
        if(TextUtils.isEmpty(rawId)){
            XHHDLogger.getInstance().d("小程序原始id不能为空");
            return;
        }
        if(TextUtils.isEmpty(roleId)){
            XHHDLogger.getInstance().d("角色id不能为空");
            return;
        }
        if(TextUtils.isEmpty(serverId)){
            XHHDLogger.getInstance().d("区服id不能为空");
            return;
        }
        if(TextUtils.isEmpty(url)){
            XHHDLogger.getInstance().d("url不能为空");
            return;
        }

        Map<String,String> params = new HashMap<>();
        // A null title or image URL becomes an empty string, while desc is put as is, so it may be
        // null in the map.
        if(title == null){
            title = "";
        }
        if(imgUrl == null){
            imgUrl = "";
        }
        params.put("imgUrl", imgUrl);
        params.put("url",url);
        params.put("rawId",rawId);
        params.put("title",title);
        params.put("desc",desc);
        params.put("roleId",roleId);
        params.put("serverId",serverId);
        // The page path key is present only when a non-empty value was given.
        if(!TextUtils.isEmpty(pagesPath)){
            params.put("pagesPath",pagesPath);
        }
            XhhdDalmetroSdk.getInstance().shareMiniProgram(params);
    }

    @Override
    public void sharePicture(File picFile, String filePath) {

    }

    @Override
    public void sharePictureList(List<File> pictures, String filePath) {

    }

    @Override
    public void shareAudio(File audioFile, String filePath) {

    }

    @Override
    public void shareAudioList(List<File> audios, String filePath) {

    }

    @Override
    public void shareVideo(File videoFile, String filePath) {

    }

    @Override
    public void shareVideoList(List<File> videos, String filePath) {

    }

    @Override
    public void shareText(String text, String filePath) {

    }
}
