package app.fragmentation;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.yokeyword.fragmentation_components";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "me.yokeyword.fragmentation_components";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
