package auth;

/** Caches the user token and the device-info JSON sent with every request. */
public final class AuthTokenStore {

    /** User token; null until read from the session or set at login. */
    public static String token;

    /** Device-info JSON; null until first built. */
    public static String deviceInfo;

    private AuthTokenStore() {
    }
}
