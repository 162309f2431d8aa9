/*
 * The GCloudVoiceEngine stub calls only OnJoinRoom and OnQuitRoom; none of the other callbacks
 * ever fires from it.
 */
package com.tencent.gcloud.voice;

/**
 * Stand-in for the callback interface of Tencent's GCloud voice chat service.
 */
public interface IGCloudVoiceNotify {
    void OnJoinRoom(int code, String roomname, int memberID);

    void OnQuitRoom(int code, String roomname);

    void OnRoleChanged(int code, String roomname, int memberID, int role);

    void OnStatusUpdate(int statuscode, String roomname, int status);

    void OnApplyMessageKey(int code);

    void OnUploadFile(int code, String filepath, String fileid);

    void OnDownloadFile(int code, String filepath, String fileid);

    void OnSpeechToText(int code, String fileid, String result);

    void OnMemberVoice(int[] members, int count);

    void OnRecording(char[] pAudioData, int nDataLength);

    void OnPlayRecordedFile(int code, String filepath);

    void OnMemberVoice(String roomName, int nMemberID, int bEnable);

    void OnStreamSpeechToText(int code, int index, String strFilePath, String result);
}
