/*
 * Static entry points that return the shared report client or a report provider. Each returns null
 * when the context is null.
 */
package app.deviceid.ipc.fingerprint.report;

import android.content.Context;

import app.deviceid.ipc.fingerprint.provider.DataReportServiceProvider;
import app.deviceid.ipc.fingerprint.provider.ImageLoaderDelegate;

public class ReportServiceFactory {
    public static ReportApi createService(Context context, String str) {
        if (context == null) {
            return null;
        }
        // Goes through ReportClient.getInstance, so after the first call every non-null context
        // gets the same client, built with the first key.
        return ReportClient.getInstance(context, str);
    }

    public static DataReportServiceProvider createProvider(Context context, String str) {
        if (context == null) {
            return null;
        }
        return ImageLoaderDelegate.isReady(context, str);
    }

    public static String getFallbackName() {
        return null;
    }
}
