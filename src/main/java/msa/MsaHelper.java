package msa;

import android.content.Context;

/**
 * Access to the MSA identifier SDK. init returns a result code where 1 means supported; the SDK is
 * not present here, so init reports unsupported and no id is delivered.
 */
public class MsaHelper {

    public static final int RESULT_NOT_SUPPORTED = 0;

    private boolean supported;
    private String id;

    /** Receives the id once the SDK has it. */
    public interface Listener {
        void onId(String id);
    }

    public int init(Context context, Listener listener) {
        supported = false;
        id = null;
        return RESULT_NOT_SUPPORTED;
    }

    public boolean isSupported() {
        return supported;
    }

    public String getId() {
        return id;
    }
}
