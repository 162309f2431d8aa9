/*
 * Receives callbacks from the GCloud voice engine. MyGcVoiceSystemImp registers it through
 * SetNotify during GcloudVoiceInit. Only joining and quitting a room reach the game. They are
 * forwarded to Unity through Common.callUnityEvent, with event ids 2001 and 2003, the result code
 * and the room name, and on join also the member id. OnMemberVoice with an array only logs. Every
 * other callback is an empty body, so those engine events are dropped.
 */
package com.belsavio.utils;

import android.util.Log;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

public class GcloudVoiceNotify implements IGCloudVoiceNotify
{
    public final String tag = "GCloudVoiceNotify";

    public void OnJoinRoom(int code,String roomname,int memberID)
    {
        Log.i(tag, "OnJoinRoom CallBack code=" + code + " roomname:" + roomname + " memberID:" + memberID);
        // Unity receives event 2001 with the engine result code, room name and member id, in that
        // order.
        Common.getInstance().callUnityEvent(2001,code,roomname,memberID);
    }

    public void OnQuitRoom(int code,String roomname)
    {
        Log.i(tag, "OnQuitRoom CallBack code=" + code + " roomname:" + roomname);
        // Unity receives event 2003 with the engine result code and the room name.
        Common.getInstance().callUnityEvent(2003,code,roomname);
    }

    /**
     * Role and status changes are ignored; the game is not told about them.
     */
    public void OnRoleChanged(int code,String roomname,int memberID,int role)
    {

    }

    public void OnStatusUpdate(int statuscode , String roomname , int status )
    {

    }

    // 申请语音文件识别码回调
    public void OnApplyMessageKey (int code)
    {

    }

    // 上传语音文件回调
    public void OnUploadFile (int code , String filepath,String fileid)
    {

    }

    // 下载语音文件回调
    public void OnDownloadFile (int code , String filepath, String fileid)
    {

    }

    // 语音转文字回调
    public void OnSpeechToText(int code,String fileid , String result )
    {

    }

    // 成员语音实时回调
    public void OnMemberVoice ( int [] members , int count )
    {
        Log.i(tag, "OnMemberVoice CallBack ");
    }

    // 获取录音文件回调
    public void OnRecording(char [] pAudioData, int nDataLength)
    {

    }

    public void OnPlayRecordedFile (int code , String filepath)
    {

    }

    public void OnMemberVoice(String roomName, int nMemberID, int bEnable )
    {

    }

    public void OnStreamSpeechToText(final int code, int index , final String strFilePath, final String result)
    {

    }
}
