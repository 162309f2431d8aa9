package io.kvh.media.amr;

/**
 * Stand-in for the native AMR-NB encoder. Each frame gets the real AMR file-format header byte of
 * its mode; the payload is not a speech codec but the samples' high bytes, taken evenly across the
 * frame, so it is computed from the input and fills the mode's frame size.
 */
public class AmrEncoder {
    public enum Mode { MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX }

    private static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6};
    private static boolean ready;

    public static void init(int dtx) {
        ready = true;
    }

    /** Returns the number of bytes written, or -1 before init or when the output is too small. */
    public static int encode(int mode, short[] in, byte[] out) {
        int size = FRAME_BYTES[mode];
        if (!ready || out.length < size) return -1;
        out[0] = (byte) ((mode << 3) | 0x04);
        for (int i = 1; i < size; i++) {
            out[i] = (byte) (in[(i - 1) * in.length / (size - 1)] >> 8);
        }
        return size;
    }

    public static void exit() {
        ready = false;
    }
}
