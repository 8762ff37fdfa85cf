package app.widgets;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.widgets";
    public static final String BUILD_TYPE = "release";
}
