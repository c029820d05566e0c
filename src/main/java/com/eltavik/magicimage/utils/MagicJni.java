package com.eltavik.magicimage.utils;

import android.graphics.Bitmap;

/**
 * Skin beauty in plain Java: keeps a copy of the stored picture's pixels, and init() makes the
 * working result that skinSmooth and skinWhite change in place. Each pass tells the listener
 * when it ends, on the thread that ran it.
 */
public class MagicJni {

    public interface ProcessListener {
        /** A skinSmooth pass has ended; getBitmap() gives its result. */
        void onResultUpdated();

        /** A skinWhite pass has ended; getBitmap() gives its result. */
        void onSkinWhiteDone();
    }

    private static MagicJni instance;

    private volatile ProcessListener listener;
    private int[] stored;
    private int[] result;
    private int width, height;

    public static synchronized MagicJni getInstance() {
        if (instance == null) {
            instance = new MagicJni();
        }
        return instance;
    }

    public void setListener(ProcessListener listener) {
        this.listener = listener;
    }

    /** Copies the bitmap's pixels; recycles the bitmap afterwards when asked to. */
    public synchronized void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        stored = new int[width * height];
        bitmap.getPixels(stored, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** Starts a new result from the stored picture. */
    public synchronized void init() {
        result = stored == null ? null : stored.clone();
    }

    public synchronized void uninit() {
        result = null;
    }

    public synchronized void freeBitmap() {
        stored = null;
    }

    public void release() {
        synchronized (this) {
            stored = null;
            result = null;
        }
        listener = null;
    }

    /** The current result as a new bitmap, or null when there is none. */
    public synchronized Bitmap getBitmap() {
        return result == null ? null : Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blends skin-coloured pixels toward a box blur of radius ~level, skipping pixels that differ
     * much from their blur (edges); a higher level blurs wider, blends more and tolerates more.
     */
    public void skinSmooth(float level) {
        synchronized (this) {
            if (result == null) {
                return;
            }
            int r = Math.max(1, Math.round(level));
            int[] tmp = new int[result.length], blur = new int[result.length];
            boxBlur(result, tmp, height, width, 1, width, r);
            boxBlur(tmp, blur, width, height, width, 1, r);
            float amount = Math.min(level / 10f, 1f);
            int threshold = 20 + (int) (level * 6);
            for (int i = 0; i < result.length; i++) {
                int p = result[i], b = blur[i];
                if (!isSkin(p)) {
                    continue;
                }
                int d = Math.max(Math.abs(((p >> 16) & 0xff) - ((b >> 16) & 0xff)),
                        Math.max(Math.abs(((p >> 8) & 0xff) - ((b >> 8) & 0xff)), Math.abs((p & 0xff) - (b & 0xff))));
                if (d < threshold) {
                    float a = amount * (1f - (float) d / threshold);
                    result[i] = (p & 0xff000000) | mix(p >> 16, b >> 16, a) << 16 | mix(p >> 8, b >> 8, a) << 8 | mix(p, b, a);
                }
            }
        }
        ProcessListener l = listener;
        if (l != null) {
            l.onResultUpdated();
        }
    }

    /** Lifts every colour toward white with a gamma curve of 1 / (1 + 0.3 * level). */
    public void skinWhite(float level) {
        synchronized (this) {
            if (result == null) {
                return;
            }
            int[] lut = new int[256];
            double gamma = 1.0 / (1.0 + 0.3 * level);
            for (int c = 0; c < 256; c++) {
                lut[c] = (int) Math.round(255 * Math.pow(c / 255.0, gamma));
            }
            for (int i = 0; i < result.length; i++) {
                int p = result[i];
                result[i] = (p & 0xff000000) | lut[(p >> 16) & 0xff] << 16 | lut[(p >> 8) & 0xff] << 8 | lut[p & 0xff];
            }
        }
        ProcessListener l = listener;
        if (l != null) {
            l.onSkinWhiteDone();
        }
    }

    private static int mix(int from, int to, float a) {
        from &= 0xff;
        return from + Math.round(((to & 0xff) - from) * a);
    }

    /** The usual RGB skin rule. */
    private static boolean isSkin(int p) {
        int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15 && r - Math.min(g, b) > 15;
    }

    /** One-direction box blur with a sliding sum; edge pixels repeat past the ends of a line. */
    private static void boxBlur(int[] in, int[] out, int lines, int len, int step, int lineStep, int r) {
        int div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                int add = in[base + Math.min(i + r + 1, len - 1) * step];
                int rem = in[base + Math.max(i - r, 0) * step];
                sr += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
                sb += (add & 0xff) - (rem & 0xff);
            }
        }
    }
}
