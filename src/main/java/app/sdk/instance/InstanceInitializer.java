package app.sdk.instance;

/**
 * Base class of instance initializers.
 *
 */
public abstract class InstanceInitializer {
    static {
        // Reading the field makes sure the registry class is loaded first.
        Object o = app.sdk.instance.core.impl.InitializerRegistry.INSTANCE;
    }

    /**
     * Use this interface to listen for the end of the initializing progress.
     */
    public interface FinishListener{
        /**
         * Call this method when the initialization process is finished.
         */
        void onFinish();
    }
}
