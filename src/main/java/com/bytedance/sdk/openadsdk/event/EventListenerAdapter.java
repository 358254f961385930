/*
 * Adapts an EventListener onto a plain handler function. Each event becomes an integer-keyed
 * SparseArray, and the handler runs once per event. Only a SparseArray reply is wrapped back into
 * a ValueSet; any other reply, null included, makes onEvent return null.
 */
package com.bytedance.sdk.openadsdk.event;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

/**
 * Passes the event type and result to the handler as a SparseArray and turns a SparseArray reply into a ValueSet.
 */
public class EventListenerAdapter implements EventListener {
    private final Function<SparseArray<Object>, Object> handler;

    public EventListenerAdapter(Function<SparseArray<Object>, Object> handler) {
        this.handler = handler;
    }

    @Override
    public ValueSet onEvent(int type, Result result) {
        SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, type);
        // With a null result only the type key is sent, so the handler must cope with the four
        // result keys being absent.
        if(result != null) {
            params.put(-999900, result.code());
            params.put(-999903, result.isSuccess());
            params.put(-999901, result.message());
            params.put(-999902,
                    result.values() != null ? result.values().sparseArray() : new SparseArray<>());
        }
        Object outArg = handler.apply(params);
        if(outArg instanceof SparseArray) {
            return ValueSetBuilder.fromSparseArray((SparseArray<Object>)outArg).build();
        }
        return null;
    }
}
