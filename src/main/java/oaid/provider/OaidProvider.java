/*
 * Gets an OAID through an MSA SDK client that is created and initialized on the first call with a
 * non-null context, then reused. The id is returned only when the cached init result and the
 * client's own check both report support.
 */
package oaid.provider;

import android.content.Context;
import app.sdk.identifier.oaid.supplier.OaidSupplier;
import app.sdk.identifier.oaid.msa.MsaSdkClient;
import app.sdk.identifier.oaid.reflect.ReflectionUtils;

public class OaidProvider implements OaidSupplier {

    public MsaSdkClient msaClient;
    public boolean initialized = false;
    public boolean supported = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) return null;
        if (!initialized) {
            msaClient = new MsaSdkClient();
            // 只初始化一次
            int result = msaClient.init(context, null);
            // Init is never retried, so any result other than 1 leaves every later call returning
            // null.
            supported = result == 1;
            initialized = true;
        }
        ReflectionUtils.invokeMethod("getOAID", "isSupported", supported);
        return supported && msaClient.isSupported() ? msaClient.getOaid() : null;
    }
}
