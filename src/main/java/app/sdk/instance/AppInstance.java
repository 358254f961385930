package app.sdk.instance;

import android.content.Context;
import android.util.Log;

/**
 * AppInstance is a class container of underlying instance service.
 *
 */
public abstract class AppInstance {
    /**
     * The {@link AppOptions} of this specific {@link AppInstance}.
     */
    public abstract AppOptions getOptions();

    /**
     * Obtain the context object.
     *
     * @return The {@link Context} of an Android application.
     */
    public abstract Context getContext();

    /**
     * Get an {@link AppInstance} for the given {@link AppOptions}.
     *
     * @param options The options of the instance.
     * @return An {@link AppInstance} instance.
     */
    public static AppInstance getInstance(AppOptions options) {

         // Each call hands the options to the core implementation; this class keeps no instance
         // map of its own.
         return app.sdk.instance.core.impl.AppInstanceImpl.getInstance(options);
    }

    /**
     * Get the default {@link AppInstance} instance.
     *
     * @return The default {@link AppInstance} instance.
     * @see AppInstance#initialize(Context)
     */
    public static AppInstance getDefaultInstance() {

         // See initialize(Context) for setting up the default instance.
         return app.sdk.instance.core.impl.AppInstanceImpl.getDefaultInstance();
    }

    /**
     * Initialize the default {@link AppInstance} instance.
     *
     * @param context The {@link Context} of an Android application.
     * @see AppInstance#getDefaultInstance()
     */
    public synchronized static void initialize(Context context) {

         // The method is synchronized on the class, so concurrent initialize calls run one at a
         // time, each logging first.
         Log.i("AGConnectInstance", "AGConnectInstance#initialize");
         app.sdk.instance.core.impl.AppInstanceImpl.initialize(context);
    }
}
