package app.sdk.instance;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of resolvers keyed by name.
 */
public final class ResolverRegistry {
    /**
     * Public and mutable, so resolvers can also be added or removed here without register.
     */
    public static final Map<String, ConfigResolver> callbacks = new HashMap<>();

    /**
     * Get registered callbacks.
     *
     * @return {@link Map} A map with the key and the corresponding resolver.
     */
    public static Map<String, ConfigResolver> getCallbacks() {
        return callbacks;
    }

    /**
     * Register a resolver.
     *
     * @param name     key
     * @param resolver implement
     */
    public static void register(String name, ConfigResolver resolver) {
        // A second register under the same name replaces the earlier resolver.
        callbacks.put(name, resolver);
    }

    /**
     * A functional interface that resolves a value from the options.
     */
    public interface ConfigResolver {
        /**
         * Resolve the value.
         *
         * @param options {@link AppOptions}
         * @return the resolved value
         */
        String resolve(AppOptions options);
    }

}
