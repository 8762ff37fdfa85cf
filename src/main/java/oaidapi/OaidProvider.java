package oaidapi;

import android.content.Context;

/** Source of the device's advertising id (OAID). */
public interface OaidProvider {

    /** @return the OAID, or null when this source is unsupported or has none */
    String getOaid(Context context);
}
