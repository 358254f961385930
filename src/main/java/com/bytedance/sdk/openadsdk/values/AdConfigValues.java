/*
 * Flattens an AdConfig into an integer-keyed SparseArray built with ValueSetBuilder. Most fields
 * are read once while the method runs. Plugin update config, age group, theme status and init
 * extras are instead wrapped in Suppliers that call the AdConfig getter each time get is invoked.
 * The custom controller and, when present, the mediation config are converted by their own helpers
 * and nested as SparseArrays.
 */
package com.bytedance.sdk.openadsdk.values;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdConfig;

import java.util.Map;
import java.util.function.Supplier;

public class AdConfigValues {
    public static SparseArray<Object> toSparseArray(AdConfig adConfig) {

        // A null config yields an empty array rather than null, so callers still get an array to
        // read from.
        if(adConfig == null) {
            return new SparseArray<Object>();
        }
        ValueSetBuilder builder = ValueSetBuilder.newBuilder();
        builder.putString(261001, adConfig.getAppId());
        builder.putString(261002, adConfig.getAppName());
        builder.putBoolean(261003, adConfig.isPaid());
        builder.putString(261004, adConfig.getKeywords());
        builder.putString(261005, adConfig.getData());
        builder.putInt(261006, adConfig.getTitleBarTheme());
        builder.putBoolean(261007, adConfig.isAllowShowNotify());
        builder.putBoolean(261008, adConfig.isDebug());
        builder.putObject(261009, adConfig.getDirectDownloadNetworkType());
        builder.putBoolean(261011, adConfig.isSupportMultiProcess());
        builder.putObject(261012, CustomControllerValues.toSparseArray(adConfig.getCustomController()));
        // Each Supplier captures adConfig, so the returned array keeps the config reachable and
        // reports the getter's value at the moment get is called, not when this method ran.
        builder.putObject(261013, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adConfig.getPluginUpdateConfig();
            }
        });
        builder.putObject(261014, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adConfig.getAgeGroup();
            }
        });
        builder.putObject(261015, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adConfig.getThemeStatus();
            }
        });
        builder.putObject(261016, adConfig.getMediationConfig() == null ? null :
                com.bytedance.sdk.openadsdk.mediation.init.bridge.convert.values.MediationConfigValues.toSparseArray(adConfig.getMediationConfig()));
        builder.putBoolean(261017, adConfig.isUseMediation());
        builder.putObject(261018, new Supplier<Map<String, Object>>() {
            @Override
            public Map<String, Object> get() {
                return adConfig.getInitExtra();
            }
        });
        return builder.build().sparseArray();
    }
}
