/*
 * Converts raw 16-bit little-endian PCM audio into an AMR file. The stream overload writes the
 * "#!AMR\n" header. It then reads the input in 320-byte chunks, turns each into 160 samples with
 * bytesToShort and encodes it as one 32-byte MR122 frame. The native encoder is opened before the
 * loop and released after it. The path overload opens the PCM file and delegates to the stream
 * version.
 */
package com.belsavio.utils;

import io.kvh.media.amr.AmrEncoder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MyAmrEncoder {

    /**
     * Pairs bytes low byte first, e.g. {0x01, 0x02} becomes 0x0201 = 513; an odd trailing byte is
     * dropped and null gives null.
     */
    public static short[] bytesToShort(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        short[] shortBuffer = new short[buffer.length / 2];
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuffer);
        return shortBuffer;
    }

    /**
     * Both streams are closed, including the caller's input stream, and the encoder is released.
     * Returns false when the conversion fails.
     */
    static public boolean pcm2Amr(InputStream in, String outAmrPath) {
        try (InputStream input = in; OutputStream output = new FileOutputStream(outAmrPath)) {

            // AMR file header "#!AMR\n"
            output.write(0x23);
            output.write(0x21);
            output.write(65);
            output.write(77);
            output.write(82);
            output.write(0x0a);

            // The encoder is global native state; exit in the finally releases it even when a read
            // or write throws.
            AmrEncoder.init(0);
            // 320 bytes is 160 samples of 16 bits, the sample count of one AMR-NB frame.
            byte[] pcmBuffer = new byte[320];

            try {
                while (in.read(pcmBuffer) != -1) {
                    int mode = AmrEncoder.Mode.MR122.ordinal();
                    short[] data = bytesToShort(pcmBuffer);
                    // An MR122 frame is 32 bytes including its header byte, so the whole buffer is
                    // written each time.
                    byte[] outputBuffer = new byte[32];

                    AmrEncoder.encode(mode, data, outputBuffer);
                    output.write(outputBuffer, 0, outputBuffer.length);
                }
            } finally {
                AmrEncoder.exit();
            }
            // True only after every chunk has been encoded and the header and frames written.
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The boolean result of the stream version is dropped, so callers of this overload cannot tell
     * whether conversion succeeded.
     */
    static public void pcm2Amr(String inputPcmPath, String outAmrPath) {
        FileInputStream in;
        try {
            in = new FileInputStream(inputPcmPath);
            pcm2Amr(in, outAmrPath);

            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
