package app.sdk.instance;

import android.content.Context;

import app.sdk.instance.config.impl.AppOptionsImpl;
import app.sdk.instance.core.ClassBindings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder of AppOptions.
 *
 */
public final class AppInstanceBuilder {
    /**
     * Stays Region.DEFAULT (code 0) unless changed before build.
     */
    public Region region = Region.DEFAULT;

    public String instanceName;

    /**
     * The same map and list objects are passed to every build call.
     */
    public final Map<String, String> values = new HashMap<>();

    public InputStream configStream;

    public final List<ClassBindings> bindings = new ArrayList<>();

    

    /**
     * Set the config stream.
     *
     * @param stream the stream
     * @return the {@link AppInstanceBuilder} itself
     */
    public AppInstanceBuilder setConfigStream(InputStream stream) {
        // Returns this so setters can be chained before build.
        this.configStream = stream;
        return this;
    }

    /**
     * Build {@link AppOptions} instance.
     *
     * @param applicationContext The application context.
     * @return {@link AppOptions} instance
     */
    public AppOptions build(Context applicationContext) {
        // Fields are read at call time, so set region, name and stream first.
        return new AppOptionsImpl(applicationContext, instanceName, region, configStream, values, bindings, null);
    }
}
