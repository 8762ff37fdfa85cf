/*
 * Each getter reads a stored id from IdStore, blanks it there if it was non-empty, and then
 * returns the id from DeviceIds. Errors go to LogKit.handleError, and the getter returns whatever
 * id held at that moment.
 */
package app.analytics;

import core.DeviceIds;
import core.LogKit;

import android.content.Context;
import android.text.TextUtils;

import storage.IdStore;

public class IdentifierUtils {

    // A stored id is cleared once read; the returned id always comes from DeviceIds.
    public static String getPrimaryId(Context context) {
        String id = "";
        try {
            IdStore store = IdStore.getInstance(context);
            id = store.getPrimaryId();
            if (!TextUtils.isEmpty(id)) {
                store.setPrimaryId("");
            }
            // If DeviceIds throws here, the stored value read above is returned instead; if
            // IdStore fails first, the result is "".
            id = DeviceIds.primary(context);
        } catch (Throwable t) {
            LogKit.handleError(t);
        }
        return id;
    }

    public static String getSecondaryId(Context context) {
        String id = "";
        try {
            IdStore store = IdStore.getInstance(context);
            id = store.getSecondaryId();
            if (!TextUtils.isEmpty(id)) {
                store.setSecondaryId("");
            }
            // Same order as the primary id: the stored secondary id is blanked first, then this
            // value replaces it.
            id = DeviceIds.secondary(context);
        } catch (Throwable t) {
            LogKit.handleError(t);
        }
        return id;
    }

    public static String getTertiaryId(Context context) {
        String id = "";
        try {
            IdStore store = IdStore.getInstance(context);
            id = store.getTertiaryId();
            if (!TextUtils.isEmpty(id)) {
                store.setTertiaryId("");
            }
            // Same order again for the tertiary id; a failure here returns the stored tertiary
            // value that was read.
            id = DeviceIds.tertiary(context);
        } catch (Throwable t) {
            LogKit.handleError(t);
        }
        return id;
    }
}
