// UI options of the liveness screen; the default set holds none beyond the layouts.
package cn.lansatec.libproject.config;

public class CwBaseUiConfig {
    private static final CwBaseUiConfig DEFAULT = new CwBaseUiConfig();

    public static CwBaseUiConfig getDefaultUiConfig() {
        return DEFAULT;
    }
}
