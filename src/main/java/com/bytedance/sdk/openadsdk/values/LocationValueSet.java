/*
 * Carries a latitude and longitude pair both ways. toSparseArray writes a LocationProvider's two
 * doubles under keys 262001 and 262002. An instance reads those keys back from a ValueSet to act
 * as a LocationProvider.
 */
package com.bytedance.sdk.openadsdk.values;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

public class LocationValueSet implements LocationProvider {
    private ValueSet values;

    public LocationValueSet(ValueSet values) {
        // A null ValueSet is replaced by the shared empty set, so the getters below never
        // dereference null.
        this.values = values != null ? values : ValueSetBuilder.EMPTY_VALUES;
    }

    public static SparseArray<Object> toSparseArray(LocationProvider locationProvider) {
        if(locationProvider == null) {
            return null;
        }
        ValueSetBuilder builder = ValueSetBuilder.newBuilder();
        builder.putDouble(262001, locationProvider.getLatitude());
        builder.putDouble(262002, locationProvider.getLongitude());
        return builder.build().sparseArray();
    }

    @Override
    public double getLatitude() {
        return values.doubleValue(262001);
    }

    @Override
    public double getLongitude() {
        return values.doubleValue(262002);
    }
}
