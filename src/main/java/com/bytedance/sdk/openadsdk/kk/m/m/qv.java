/*
 * Wraps a PluginValueSet of boolean, string and map settings keyed in the 2621xx range. The set
 * comes either from a SparseArray given to the constructor or from the nested builder vf. A nested
 * m travels as its own SparseArray under key 262102: the builder flattens it with sparseArray()
 * and v() rebuilds it, so both sides must use that same key. Builder setter names do not match
 * getter names; for example, builder qv(String) writes 262112, which g() reads, so pair them by
 * key.
 */
package com.bytedance.sdk.openadsdk.kk.m.m;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;

public class qv {
    public final PluginValueSet s_3;

    /**
     * Rebuilds the value set from the array, so a qv can be recreated from the array another value
     * set holds, as vf.fc() does.
     */
    public qv(SparseArray<Object> array) {
        s_3 = ValueSetBuilder.fromSparseArray(array).build();
    }

    public String b() {
        return s_3.objectValue(262105, String.class);
    }

    public boolean cy() {
        return s_3.booleanValue(262108);
    }

    /**
     * The builder has no setter for 262119, 262120 or 262121, so d(), ei() and p() only see values
     * that were already in the array passed to the constructor.
     */
    public Map<String, Object> d() {
        return s_3.objectValue(262119, Map.class);
    }

    public boolean ei() {
        return s_3.booleanValue(262120);
    }

    public String fc() {
        return s_3.objectValue(262107, String.class);
    }

    public String g() {
        return s_3.objectValue(262112, String.class);
    }

    public boolean m() {
        return s_3.booleanValue(262104);
    }

    public String n() {
        return s_3.objectValue(262109, String.class);
    }

    public boolean p() {
        return s_3.booleanValue(262121);
    }

    public boolean qv() {
        return s_3.booleanValue(262106);
    }

    public boolean s() {
        return s_3.booleanValue(262103);
    }

    public boolean uv() {
        return s_3.booleanValue(262111);
    }

    /**
     * Returns null when key 262102 holds no SparseArray, so callers must check for null before
     * reading the doubles from the returned m.
     */
    public m v() {
        SparseArray array = s_3.objectValue(262102, SparseArray.class);
        if (array != null) {
            return new m(array);
        }
        return null;
    }

    public boolean vf() {
        return s_3.booleanValue(262101);
    }

    public boolean x() {
        return s_3.booleanValue(262110);
    }

    public static class vf {
        private final ValueSetBuilder vf = ValueSetBuilder.newBuilder();

        public vf cy(boolean val) {
            vf.putBoolean(262108, val);
            return this;
        }

        public vf m(boolean val) {
            vf.putBoolean(262104, val);
            return this;
        }

        public vf qv(boolean val) {
            vf.putBoolean(262106, val);
            return this;
        }

        public vf s(boolean val) {
            vf.putBoolean(262103, val);
            return this;
        }

        public vf uv(boolean val) {
            vf.putBoolean(262111, val);
            return this;
        }

        public vf vf(boolean val) {
            vf.putBoolean(262101, val);
            return this;
        }

        public vf x(boolean val) {
            vf.putBoolean(262110, val);
            return this;
        }

        public vf m(String val) {
            vf.putString(262109, val);
            return this;
        }

        public vf qv(String val) {
            vf.putString(262112, val);
            return this;
        }

        public vf s(String val) {
            vf.putString(262107, val);
            return this;
        }

        /**
         * A null m is still stored, as a null object under 262102, rather than leaving the key
         * out.
         */
        public vf vf(m val) {
            vf.putObject(262102, val == null ? null : val.vf.sparseArray());
            return this;
        }

        public vf vf(String val) {
            vf.putString(262105, val);
            return this;
        }

        public qv vf() {
            return new qv(vf.build().sparseArray());
        }
    }
}
