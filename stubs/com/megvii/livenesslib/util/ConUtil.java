// Stand-in for the Megvii liveness SDK's ConUtil (not served): device id and saving captured JPEG frames.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ConUtil {

    /** A random id kept in the app's preferences, the same on every call. */
    public static String getUUIDString(Context context) {
        SharedPreferences sp = context.getSharedPreferences("megvii_liveness", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Writes the JPEG bytes to <files>/liveness/<name>.jpg and returns its path, or null on failure. */
    public static String saveJPGFile(Context context, byte[] data, String name) {
        if (data == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "liveness");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
