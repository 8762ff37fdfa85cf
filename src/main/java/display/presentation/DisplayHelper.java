package display.presentation;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * <p>Gives access to the {@link Display}s available through {@link DisplayManager}
 * for a specific {@link Context}.
 * <p><strong>Note:</strong>Instances are cached internally, they will be kept
 * while they are in use and their {@link Context} is kept alive.
 */
public final class DisplayHelper {

    /**
     * Display Category: Presentation
     * <p>Can be passed to {@link #getDisplays(String)} to get only presentation displays.</p>
     */
    public static final String PRESENTATION_CATEGORY = "android.hardware.display.category.PRESENTATION";

    /**
     * Note: The cache of this class consists of a map of instances associated to a specific
     * context. This map is using weak references to not preserve context references.
     */
    private static final WeakHashMap<Context, WeakReference<DisplayHelper>> instances = new WeakHashMap<>();
    private final Context context;

    private DisplayHelper(Context context) {
        this.context = context;
    }

    /**
     * Create a {@link DisplayHelper} for a specific context or use a previously created instance.
     *
     * @param context Context that display instance will be created.
     * @return An instance of {@link DisplayHelper}.
     */
    @NonNull
    public static DisplayHelper getInstance(@NonNull Context context) {
        synchronized (instances) {
            WeakReference<DisplayHelper> ref = instances.get(context);
            DisplayHelper instance = ref != null ? ref.get() : null;
            if (instance == null) {
                instance = new DisplayHelper(context);
                instances.put(context, new WeakReference<>(instance));
            }
            return instance;
        }
    }

    /**
     * Gets information about a logical display.
     *
     * @param displayId The logical display id.
     * @return The display object, or null if there is no valid display with the given id.
     */
    @Nullable
    public Display getDisplay(int displayId) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    /**
     * Gets information about all displays currently associated with this context.
     *
     * @return An array containing all displays currently associated with this context.
     */
    @NonNull
    public Display[] getDisplays() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays();
    }

    /**
     * Gets information about displays currently associated with this context and matching the
     * provided category.
     *
     * @param category Category the returned displays have to match.
     *                 Can be null to return all displays.
     * @return An array containing all displays currently associated with this context that
     * match the category provided.
     */
    @NonNull
    public Display[] getDisplays(@Nullable String category) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays(category);
    }
}
