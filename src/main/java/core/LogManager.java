/*
 * Collects log lines in memory, appends them on flush to current.log in the log directory, and
 * uploads on demand. upload renames a non-empty current.log to a timestamped .ready file, then
 * posts each .ready file not already in flight as a multipart form to LogKit.host. A file is
 * deleted only on a successful response; otherwise it stays for the next upload. All methods share
 * one instance, and its locking covers the pending list and the in-flight set.
 */
package core;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Buffers log records in memory, appends them to a file on flush and uploads finished files to
 * the host given to LogKit.init, deleting each file once the host accepts it.
 */
public final class LogManager {

    /**
     * The only file flush appends to, until upload seals it.
     */
    private static final String CURRENT = "current.log";
    /**
     * Marks sealed files; only these are uploaded.
     */
    private static final String READY_SUFFIX = ".ready";
    private static LogManager instance;

    private final Context context;
    private final List<String> pending = new ArrayList<>();
    /**
     * Names of files whose upload is still running, so overlapping upload calls do not post the
     * same file twice.
     */
    private final Set<String> inFlight = new HashSet<>();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Starts true; only record checks it, so flush and upload still run while disabled.
     */
    private boolean enabled = true;

    private LogManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogManager(context);
        }
        return instance;
    }

    /** While disabled, records are dropped. */
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void record(String record) {
        if (enabled && record != null) {
            // Each line is the epoch millisecond and a tab before the text, so "x" recorded at
            // 1234 becomes "1234\tx".
            pending.add(System.currentTimeMillis() + "\t" + record);
        }
    }

    /**
     * With nothing pending, no file or directory is touched.
     */
    public synchronized void flush() throws IOException {
        if (pending.isEmpty()) {
            return;
        }
        File dir = dir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Opens in append mode, so lines from earlier flushes stay in front.
        try (Writer out = new FileWriter(new File(dir, CURRENT), true)) {
            for (String line : pending) {
                out.write(line);
                out.write('\n');
            }
        }
        // Cleared only after the writer closes without an exception; on failure the lines stay
        // pending.
        pending.clear();
    }

    /** Seals the current file and posts every sealed file asynchronously. */
    public synchronized void upload() {
        String host = LogKit.host;
        File dir = dir();
        File current = new File(dir, CURRENT);
        // An empty or missing current file is not sealed, so no zero-length uploads are made.
        if (current.length() > 0) {
            current.renameTo(new File(dir, System.currentTimeMillis() + READY_SUFFIX));
        }
        File[] ready = dir.listFiles((d, name) -> name.endsWith(READY_SUFFIX));
        // Without a host, sealed files stay on disk and are sent by a later upload once a host is
        // set.
        if (host == null || ready == null) {
            return;
        }
        for (File file : ready) {
            // add returns false for a name already in flight, and that file is skipped this round.
            if (!inFlight.add(file.getName())) {
                continue;
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("text/plain"), file));
            // appId, channel and userId are added only when non-null.
            addField(body, "appId", LogKit.appId);
            addField(body, "channel", LogKit.channel);
            addField(body, "userId", LogKit.userId);
            // The host value is used as the whole upload URL.
            Request request = new Request.Builder().url(host).post(body.build()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request frees the name so the next upload retries the same file.
                    release(file);
                    LogKit.handleError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx response keeps the file, and it is retried on a later upload.
                    if (response.isSuccessful()) {
                        file.delete();
                    }
                    release(file);
                    response.close();
                }
            });
        }
    }

    /**
     * Synchronized because OkHttp calls this from its own threads while upload may be adding
     * names.
     */
    private synchronized void release(File file) {
        inFlight.remove(file.getName());
    }

    private static void addField(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    private File dir() {
        File dir = LogKit.logDir;
        // Before LogKit.init sets a directory, this uses the same "logs" folder under the app
        // files dir.
        return dir != null ? dir : new File(context.getFilesDir(), "logs");
    }
}
