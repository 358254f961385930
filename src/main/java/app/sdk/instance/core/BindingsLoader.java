package app.sdk.instance.core;

import android.content.Context;

import java.util.List;

/**
 * loadBindings returns ClassBindings entries pairing an interface class with its implementation.
 */
public interface BindingsLoader {
    /**
     * Load all class bindings.
     *
     * @param context The context.
     * @return The classes that reflects the interface and the implementation.
     */
    List<ClassBindings> loadBindings(Context context);

    /**
     * Initialize with the given context.
     *
     * @param context The context.
     */
    void initialize(Context context);
}
