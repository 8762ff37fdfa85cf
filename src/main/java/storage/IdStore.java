/*
 * Stores three device ids as strings in one private preferences file, behind a lazily created
 * process-wide instance.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/** Device ids kept in shared preferences. */
public final class IdStore {

    private static final String PREFS = "id_store";
    private static final String PRIMARY = "primary_id";
    private static final String SECONDARY = "secondary_id";
    private static final String TERTIARY = "tertiary_id";

    private static IdStore instance;
    private final SharedPreferences prefs;

    private IdStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so racing first calls build one instance; later calls ignore their context, and
     * only the application context is kept.
     */
    public static synchronized IdStore getInstance(Context context) {
        if (instance == null) {
            instance = new IdStore(context);
        }
        return instance;
    }

    /**
     * Each getter returns an empty string when its key was never written.
     */
    public String getPrimaryId() {
        return prefs.getString(PRIMARY, "");
    }

    /**
     * apply() makes the value readable at once and writes the file in the background.
     */
    public void setPrimaryId(String id) {
        prefs.edit().putString(PRIMARY, id).apply();
    }

    public String getSecondaryId() {
        return prefs.getString(SECONDARY, "");
    }

    public void setSecondaryId(String id) {
        prefs.edit().putString(SECONDARY, id).apply();
    }

    public String getTertiaryId() {
        return prefs.getString(TERTIARY, "");
    }

    public void setTertiaryId(String id) {
        prefs.edit().putString(TERTIARY, id).apply();
    }
}
