/*
 * Tests the PCM-to-AMR conversion two ways: called directly, and run on MyAmrPcmThread, which
 * posts to a Handler when it finishes. The direct test checks the file size, header and frame
 * starts for a known input length. The thread test checks that only an existing input produces a
 * message and an output file.
 */
package com.belsavio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAmrEncoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pcmBecomesAnAmrFileOfOneFramePer320Bytes() throws Exception {
        File pcm = folder.newFile("voice.pcm");
        // 640 bytes is two 320-byte chunks, so two frames are expected.
        byte[] samples = new byte[640];
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) i;
        Files.write(pcm.toPath(), samples);
        String amr = folder.getRoot() + "/voice.amr";
        MyAmrEncoder.pcm2Amr(pcm.getPath(), amr);

        byte[] out = Files.readAllBytes(new File(amr).toPath());
        // 6 header bytes plus 2 frames of 32 bytes each: 6 + 64 = 70.
        assertEquals(6 + 2 * 32, out.length);
        assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(out, 6));
        // The first frame starts right after the header at offset 6, the second at 6 + 32 = 38,
        // and both must begin with 0x3C.
        assertEquals(0x3C, out[6]);
        assertEquals(0x3C, out[38]);
    }

    @Test
    public void threadTellsItsHandlerOnlyWhenThePcmExists() throws Exception {
        final List<Integer> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        File pcm = folder.newFile("a.pcm");
        Files.write(pcm.toPath(), new byte[320]);
        MyAmrPcmThread thread = new MyAmrPcmThread(pcm.getPath(), folder.getRoot() + "/a.amr", handler);
        thread.start();
        // Joining each thread before idling ensures every message it sent is already queued.
        thread.join();
        MyAmrPcmThread missing = new MyAmrPcmThread(folder.getRoot() + "/none.pcm", folder.getRoot() + "/b.amr", handler);
        missing.start();
        missing.join();
        // The handler is on the main looper, so messages reach handleMessage only when that looper
        // is idled here.
        ShadowLooper.idleMainLooper();
        // Exactly one message arrives, from the existing file; the missing input sends nothing.
        assertEquals(Arrays.asList(0x0101), received);
        assertFalse(new File(folder.getRoot(), "b.amr").exists());
    }
}
