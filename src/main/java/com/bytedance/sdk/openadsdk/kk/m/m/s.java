/*
 * Holds string, int, float, boolean and int-array settings keyed in the 2600xx range inside a
 * PluginValueSet. The nested builder vf writes each value with a typed put call. Its vf() turns
 * the finished set into a SparseArray, from which a new s is rebuilt. A builder can also start
 * from an existing s, so one instance can be derived from another. Builder and getter names differ
 * for the same key, so match them by key and not by name.
 */
package com.bytedance.sdk.openadsdk.kk.m.m;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

public class s {
    public final PluginValueSet vf;

    public s(SparseArray<Object> array) {
        vf = ValueSetBuilder.fromSparseArray(array).build();
    }

    public boolean b() {
        return vf.booleanValue(260010);
    }

    public String be() {
        return vf.objectValue(260022, String.class);
    }

    public String bz() {
        return vf.objectValue(260021, String.class);
    }

    public boolean cy() {
        return vf.booleanValue(260005);
    }

    public int d() {
        return vf.intValue(260015);
    }

    /**
     * ei() reads 260008, which builder vf(float) writes; v() reads 260009, which builder s(float)
     * writes.
     */
    public float ei() {
        return vf.floatValue(260008);
    }

    public boolean f() {
        return vf.booleanValue(260026);
    }

    public boolean fc() {
        return vf.booleanValue(260011);
    }

    public String g() {
        return vf.objectValue(260014, String.class);
    }

    public String ia() {
        return vf.objectValue(260024, String.class);
    }

    /**
     * Read as a plain Object with no narrower type. Like fc() and f(), this key has no builder
     * setter, so its value only comes from the source array.
     */
    public Object if__3() {
        return vf.objectValue(260023, Object.class);
    }

    public int[] kk() {
        return vf.objectValue(260017, int[].class);
    }

    public String m() {
        return vf.objectValue(260003, String.class);
    }

    /**
     * The key here is 2600012, which the builder's m(int) writes; the two must stay identical or
     * the value written is never read back.
     */
    public int n() {
        return vf.intValue(2600012);
    }

    public String p() {
        return vf.objectValue(260013, String.class);
    }

    public int q() {
        return vf.intValue(260016);
    }

    public String qv() {
        return vf.objectValue(260004, String.class);
    }

    public String s() {
        return vf.objectValue(260002, String.class);
    }

    public int tt() {
        return vf.intValue(260020);
    }

    public String u() {
        return vf.objectValue(260019, String.class);
    }

    public int uv() {
        return vf.intValue(260007);
    }

    public float v() {
        return vf.floatValue(260009);
    }

    public String vf() {
        return vf.objectValue(260001, String.class);
    }

    public int x() {
        return vf.intValue(260006);
    }

    public int xg() {
        return vf.intValue(260018);
    }

    public int yq() {
        return vf.intValue(260025);
    }

    public static class vf {
        private final ValueSetBuilder vf;

        public vf() {
            vf = ValueSetBuilder.newBuilder();
        }

        public vf b(String val) {
            vf.putString(260024, val);
            return this;
        }

        public vf cy(String val) {
            vf.putString(260013, val);
            return this;
        }

        public vf ei(String val) {
            vf.putString(260021, val);
            return this;
        }

        public vf m(String val) {
            vf.putString(260003, val);
            return this;
        }

        public vf qv(String val) {
            vf.putString(260004, val);
            return this;
        }

        public vf s(String val) {
            vf.putString(260002, val);
            return this;
        }

        public vf uv(String val) {
            vf.putString(260019, val);
            return this;
        }

        public vf v(String val) {
            vf.putString(260022, val);
            return this;
        }

        public vf vf(String val) {
            vf.putString(260001, val);
            return this;
        }

        public vf x(String val) {
            vf.putString(260014, val);
            return this;
        }

        /**
         * Overloads share names across types: cy(int) writes 260016, read by q(), while cy(String)
         * writes 260013, read by p().
         */
        public vf cy(int val) {
            vf.putInt(260016, val);
            return this;
        }

        public vf ei(int val) {
            vf.putInt(260025, val);
            return this;
        }

        public vf m(int val) {
            vf.putInt(2600012, val);
            return this;
        }

        public vf qv(int val) {
            vf.putInt(260015, val);
            return this;
        }

        public vf s(int val) {
            vf.putInt(260007, val);
            return this;
        }

        public vf uv(int val) {
            vf.putInt(260020, val);
            return this;
        }

        /**
         * vf(boolean) sets 260005, which cy() reads; s(boolean) sets 260010, which b() reads.
         */
        public vf vf(boolean val) {
            vf.putBoolean(260005, val);
            return this;
        }

        public vf x(int val) {
            vf.putInt(260018, val);
            return this;
        }

        /**
         * Seeds the builder from config's value set through ValueSetBuilder.fromFallback instead
         * of starting from an empty builder.
         */
        public vf(s config) {
            vf = ValueSetBuilder.fromFallback(config.vf);
        }

        public vf s(float val) {
            vf.putFloat(260009, val);
            return this;
        }

        public vf vf(int val) {
            vf.putInt(260006, val);
            return this;
        }

        public vf s(boolean val) {
            vf.putBoolean(260010, val);
            return this;
        }

        public vf vf(float val) {
            vf.putFloat(260008, val);
            return this;
        }

        /**
         * The array is stored as a plain object under 260017 and read back by kk() with int[] as
         * its class.
         */
        public vf vf(int[] val) {
            vf.putObject(260017, val);
            return this;
        }

        /**
         * Builds the value set, then passes its SparseArray to the s constructor, which builds a
         * value set from it again.
         */
        public s vf() {
            return new s(vf.build().sparseArray());
        }
    }
}
