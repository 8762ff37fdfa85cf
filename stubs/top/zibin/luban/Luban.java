// Stand-in for Luban (not served): shrinks an image to a JPEG of at most ignoreBy KB in the app's cache, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {

    /** Longest side of the decoded picture before the quality steps, in pixels. */
    private static final int MAX_SIDE = 2048;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File source;
        private int ignoreByKb = 100;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            source = file;
            return this;
        }

        /** Files of at most this many KB are passed on unchanged. */
        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File out = compress();
                    main.post(() -> listener.onSuccess(out));
                } catch (Throwable e) {
                    main.post(() -> listener.onError(e));
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            long limit = ignoreByKb * 1024L;
            String path = source.getAbsolutePath();
            if (source.length() <= limit || (filter != null && !filter.apply(path))) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Not an image: " + path);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            while (true) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                // Unlike Luban, the stub does not rotate the picture by its EXIF orientation.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + path);
                }
                // The stub lowers JPEG quality from 90 to 50 and then halves the resolution until
                // the output fits under the ignoreBy limit; Luban itself compresses once at a
                // fixed quality and does not aim for that size.
                for (int quality = 90; quality >= 50; quality -= 10) {
                    jpeg.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                    if (jpeg.size() <= limit) {
                        break;
                    }
                }
                bitmap.recycle();
                if (jpeg.size() <= limit || sample >= 64) {
                    break;
                }
                sample *= 2;
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                jpeg.writeTo(stream);
            }
            return out;
        }
    }
}
