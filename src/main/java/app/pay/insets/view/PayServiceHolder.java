/*
 * Process-wide static slots for a callback provider, a service connection, a context and a bound
 * flag.
 */
package app.pay.insets.view;

import android.content.Context;
import android.content.ServiceConnection;

import app.pay.insets.view.host.CallbackHolder;

import java.lang.ref.WeakReference;

public class PayServiceHolder {
    public static CallbackHolder provider;
    public static ServiceConnection connection;
    /**
     * Held weakly so this static field does not keep the context reachable.
     */
    public static WeakReference<Context> context;
    public static boolean bound;
}
