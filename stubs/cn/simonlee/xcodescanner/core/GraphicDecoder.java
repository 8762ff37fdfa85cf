// Stand-in for XCodeScanner (not served): decodes a code in a picture off the main thread and reports it on the main Looper.
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public abstract class GraphicDecoder {

    public interface DecodeListener {
        /** result is null when no code was found. */
        void decodeComplete(String result, int type, int quality, int requestCode);
    }

    /** Pictures are sampled down until their longest side is at most this many pixels. */
    private static final int MAX_SIDE = 1600;

    private final DecodeListener listener;
    protected int[] codeTypes;

    protected GraphicDecoder(DecodeListener listener) {
        this.listener = listener;
    }

    public void setCodeTypes(int... types) {
        codeTypes = types;
    }

    public void decodeForResult(Context context, Uri uri, int requestCode) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String[] found = null;
            try {
                Bitmap bitmap = load(app, uri);
                found = bitmap == null ? null : decode(bitmap);
            } catch (IOException | RuntimeException e) {
                found = null;
            }
            String[] result = found;
            main.post(() -> listener.decodeComplete(result == null ? null : result[0],
                    result == null ? 0 : Integer.parseInt(result[1]), result == null ? 0 : 1, requestCode));
        }, "GraphicDecoder").start();
    }

    /** Returns {text, ZBar symbol type} or null. */
    protected abstract String[] decode(Bitmap bitmap);

    private static Bitmap load(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
