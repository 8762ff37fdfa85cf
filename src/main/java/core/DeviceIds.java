/*
 * Reads three device identifiers with static helpers that never return null. The IMEI and serial
 * paths check READ_PHONE_STATE first and turn a SecurityException into an empty string, as do
 * missing values.
 */
package core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers read from the system: primary is ANDROID_ID, secondary the IMEI and tertiary
 * the hardware serial. Each is "" when the system withholds it.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class DeviceIds {

    private DeviceIds() {
    }

    // A null ANDROID_ID from the system becomes "".
    public static String primary(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String secondary(Context context) {
        // Without the permission, TelephonyManager is not called at all.
        if (!canReadPhoneState(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei; earlier versions use getDeviceId. A missing telephony
            // service yields "".
            String imei = tm == null ? null : Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Android 10+ keeps the IMEI from ordinary apps
            return "";
        }
    }

    public static String tertiary(Context context) {
        try {
            // On API 26 and later without the permission, this falls back to Build.UNKNOWN, which
            // the next line maps to "".
            String serial = Build.VERSION.SDK_INT >= 26
                    ? (canReadPhoneState(context) ? Build.getSerial() : Build.UNKNOWN) : Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static boolean canReadPhoneState(Context context) {
        // Passes when the current process or an IPC caller it is serving holds READ_PHONE_STATE.
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
