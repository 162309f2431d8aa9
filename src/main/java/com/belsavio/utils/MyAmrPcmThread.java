/*
 * A worker thread that converts one PCM file into an AMR file off the calling thread. run calls
 * transfer, which checks that the PCM file exists and passes an open stream to
 * MyAmrEncoder.pcm2Amr. Only when that returns true does it post EVENT_AMR_OVER to the handler
 * given in the constructor. A missing file is logged and no message is posted, so the handler has
 * to tolerate never hearing back.
 */
package com.belsavio.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MyAmrPcmThread extends Thread{
    private Handler mHandler;

    public String pcmPath;
    public String amrPath;
    public static String TAG = "GameAdventure";

    /**
     * The what value (0x0101 = 257) of the completion message; the handler must check for this
     * value.
     */
    final int EVENT_AMR_OVER = 0x0101;

    public MyAmrPcmThread(String pcmPath, String amrPath, Handler handler) {
        mHandler = handler;
        this.pcmPath = pcmPath;
        this.amrPath = amrPath;
    }

    private void transfer()
    {
        File fPCM = new File(pcmPath);
        if (fPCM.exists())
        {
            try {
                // pcm2Amr closes this stream itself, so it is not closed here.
                InputStream is = new FileInputStream(fPCM);
                // pcm2Amr logs its own IO errors and returns false; then, as for a missing PCM
                // file, nothing is sent.
                if (MyAmrEncoder.pcm2Amr(is, amrPath)) {
                    // Message.obtain sets mHandler as the target, so delivery happens on the
                    // handler's thread; a null handler would fail here.
                    Message message = Message.obtain(mHandler,
                            EVENT_AMR_OVER);
                    mHandler.sendMessage(message);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Log.d(TAG, "not find "+pcmPath);
        }
    }

    @Override
    public void run() {
        transfer();
    }
}
