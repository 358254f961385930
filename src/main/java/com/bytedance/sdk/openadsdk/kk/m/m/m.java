/*
 * Holds two double values in a PluginValueSet. The nested builder vf writes them under keys 262001
 * and 262002, and vf() and s() read them back in that order. qv carries an m as a SparseArray and
 * rebuilds it through this constructor.
 */
package com.bytedance.sdk.openadsdk.kk.m.m;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

public class m {
    public PluginValueSet vf;

    public m(SparseArray<Object> array) {
        vf = ValueSetBuilder.fromSparseArray(array).build();
    }

    public double s() {
        return vf.doubleValue(262002);
    }

    public double vf() {
        return vf.doubleValue(262001);
    }

    public static class vf {
        private final com.bytedance.sdk.openadsdk.kk.qv vf = com.bytedance.sdk.openadsdk.kk.qv.vf();

        public vf s(double val) {
            vf.vf(262002, val);
            return this;
        }

        public vf vf(double val) {
            vf.vf(262001, val);
            return this;
        }

        public m vf() {
            return new m(vf.s());
        }
    }
}
