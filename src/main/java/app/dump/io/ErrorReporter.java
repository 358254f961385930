/*
 * Each of the three static methods first checks UploadEnv's deferred task, and only when it
 * reports enabled passes the fixed tag "npth", text and any throwable on to n.
 */
package app.dump.io;

import com.bytedance.sdk.component.utils.n;

import app.upload.sync.UploadEnv;

public final class ErrorReporter {
    public static void reportError(Throwable event) {
        // When disabled, nothing is passed on and the call has no effect.
        if (!UploadEnv.getDeferredTask().isEnabled()) {
            return;
        }
        n.s("npth", "NPTH Catch Error", event);
    }

    public static void logMessage(final String msg) {
        if (!UploadEnv.getDeferredTask().isEnabled()) {
            return;
        }
        n.vf("npth", msg);
    }

    public static void logError(Throwable thr) {
        if (!UploadEnv.getDeferredTask().isEnabled()) {
            return;
        }
        n.m("npth", "NPTH Catch Error", thr);
    }
}
