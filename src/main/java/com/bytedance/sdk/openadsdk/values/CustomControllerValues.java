/*
 * Flattens a privacy controller into an integer-keyed SparseArray whose entries are mostly
 * Suppliers, so each flag or device identifier is read from the controller only when the consumer
 * calls get. With a null controller every Boolean Supplier yields true. Every String, Map or
 * location Supplier yields null. The mediation privacy config is the one entry converted at call
 * time instead, and only when present.
 */
package com.bytedance.sdk.openadsdk.values;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;
import java.util.function.Supplier;

public class CustomControllerValues {

    // Permissions default to allowed when no controller is given
    public static final SparseArray<Object> toSparseArray(TTCustomController controller) {
        // Every Supplier below captures controller, so the returned array keeps it reachable for
        // as long as the array lives.
        ValueSetBuilder builder = ValueSetBuilder.newBuilder();
        builder.putObject(262101, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseLocation();
            }
        });
        builder.putObject(262102, new Supplier<SparseArray<Object>>() {
            @Override
            public SparseArray<Object> get() {
                // Recomputed on each get; a null controller or a null location yields null rather
                // than an empty array, because LocationValueSet.toSparseArray returns null for a
                // null provider.
                return LocationValueSet.toSparseArray(controller == null ? null : controller.getTTLocation());
            }
        });
        builder.putObject(262103, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.alist();
            }
        });
        builder.putObject(262104, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUsePhoneState();
            }
        });
        builder.putObject(262105, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getDevImei();
            }
        });
        builder.putObject(262106, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseWifiState();
            }
        });
        builder.putObject(262107, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getMacAddress();
            }
        });
        builder.putObject(262108, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseWriteExternal();
            }
        });
        builder.putObject(262109, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getDevOaid();
            }
        });
        builder.putObject(262110, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseAndroidId();
            }
        });
        // This entry is converted once, while the method runs, instead of through a Supplier. It
        // is null when either the controller or its mediation privacy config is null.
        builder.putObject(262113,
                controller == null || controller.getMediationPrivacyConfig() == null ? null :
                com.bytedance.sdk.openadsdk.mediation.init.bridge.convert.values.MediationPrivacyConfigValues.toSparseArray(controller.getMediationPrivacyConfig()));
        // The keys here are not added in numeric order; the order does not matter, since entries
        // are looked up by key.
        builder.putObject(262112, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getAndroidId();
            }
        });
        builder.putObject(262111, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUsePermissionRecordAudio();
            }
        });
        builder.putObject(262119, new Supplier<Map>() {
            @Override
            public Map get() {
                return controller == null ? null : controller.userPrivacyConfig();
            }
        });
        builder.putObject(262120, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseMessage();
            }
        });
        builder.putObject(262121, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                // True exactly when no controller was passed. This lets a reader tell the
                // default-true flags apart from a controller whose own methods return true.
                return controller == null;
            }
        });
        return builder.build().sparseArray();
    }


}
