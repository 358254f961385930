/*
 * Gives a read-only view over a PluginValueSet rebuilt from a SparseArray, with typed getters for
 * keys in the 2610xx range. fc() unwraps a nested qv stored as its own SparseArray, so a vf can
 * carry qv settings, and those can in turn carry an m.
 */
package com.bytedance.sdk.openadsdk.kk.m.m;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

public class vf {
    public final PluginValueSet vf;

    /**
     * There is no builder here, so every value comes only from the array passed to this
     * constructor.
     */
    public vf(SparseArray<Object> array) {
        vf = ValueSetBuilder.fromSparseArray(array).build();
    }

    public boolean b() {
        return vf.booleanValue(261011);
    }

    public String cy() {
        return vf.objectValue(261005, String.class);
    }

    public boolean d() {
        return vf.booleanValue(261017);
    }

    public boolean ei() {
        return vf.booleanValue(261008);
    }

    /**
     * Rebuilds a nested qv from the SparseArray under 261012 and returns null when that key holds
     * none, so callers must check for null.
     */
    public qv fc() {
        SparseArray array = vf.objectValue(261012, SparseArray.class);
        if (array != null) {
            return new qv(array);
        }
        return null;
    }

    public int g() {
        return vf.intValue(261015);
    }

    public boolean m() {
        return vf.booleanValue(261003);
    }

    public int n() {
        return vf.intValue(261013);
    }

    public int p() {
        return vf.intValue(261014);
    }

    public String qv() {
        return vf.objectValue(261004, String.class);
    }

    public String s() {
        return vf.objectValue(261002, String.class);
    }

    public boolean uv() {
        return vf.booleanValue(261007);
    }

    public int[] v() {
        return vf.objectValue(261009, int[].class);
    }

    public String vf() {
        return vf.objectValue(261001, String.class);
    }

    public int x() {
        return vf.intValue(261006);
    }
}
