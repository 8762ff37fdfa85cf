package config;

/** Read-card settings. */
public final class Config {

    /** Whether a third-party institute may serve card reads; off unless configured. */
    public static boolean thirdInstituteEnable = false;

    private Config() {
    }

    public static boolean isThirdInstituteEnable() {
        return thirdInstituteEnable;
    }
}
