/*
 * Abstract share plug-in a channel implements. isSupportMethod answers for a method name. The
 * share methods take a ShareParams, a single file, a list of files, or text, and each of the file
 * and text forms also takes a file path.
 */
package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.bean.ShareParams;

import java.io.File;
import java.util.List;

/**
 * A channel's share plug-in.
 */
public abstract class IShare {
    public abstract boolean isSupportMethod(String method);

    public abstract void share(ShareParams shareParams);

    public abstract void sharePicture(File picFile, String filePath);

    public abstract void sharePictureList(List<File> pictures, String filePath);

    public abstract void shareAudio(File audioFile, String filePath);

    public abstract void shareAudioList(List<File> audios, String filePath);

    public abstract void shareVideo(File videoFile, String filePath);

    public abstract void shareVideoList(List<File> videos, String filePath);

    public abstract void shareText(String text, String filePath);
}
