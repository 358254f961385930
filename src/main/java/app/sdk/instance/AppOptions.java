package app.sdk.instance;

import android.content.Context;

/**
 * AppInstanceBuilder.build returns these through AppOptionsImpl. Compare getRegion results with
 * equals, since equal regions need not be the same object.
 */
public interface AppOptions {

    /**
     * Get the name of derived instance.
     *
     * @return The name of derived instance.
     */
    String getInstanceName();

    /**
     * Obtain the context object of android application.
     *
     * @return The context of android application.
     */
    Context getContext();

    /**
     * Get the config of this {@link AppInstance}
     *
     * @param key The key
     * @return The value of the specified key from the configuration.
     */
    String getConfigValue(String key);

    /**
     * Get the region of the application which instance inside.
     *
     * @return The region that the application of this instance belongs to. For example: {@link Region#CHINA}
     */
    Region getRegion();
}
