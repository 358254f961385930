/*
 * Converts an AdSlot to and from an integer-keyed SparseArray. toSparseArray copies most fields at
 * once and wraps reward name, reward amount and icon-style support in Suppliers read on demand. It
 * maps the load type enum to an integer code and attaches a bridge object for the mediation slot
 * when one exists. fromSparseArray fills an AdSlot.Builder from most of the same keys. It turns
 * the object under the mediation key into a function and asks it for the slot through
 * MediationAdSlotHolder.
 */
package com.bytedance.sdk.openadsdk.values;

import sdk.valueset.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.bridge.convert.function.FunctionFactory;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import java.util.function.Function;
import java.util.function.Supplier;

public class AdSlotValues {
    public static final SparseArray<Object> toSparseArray(AdSlot adSlot) {
        // A null slot gives an empty array rather than null.
        if(adSlot == null) {
            return new SparseArray<Object>();
        }
        ValueSetBuilder builder = ValueSetBuilder.newBuilder();
        builder.putString(260001, adSlot.getAdId());
        builder.putString(260002, adSlot.getCreativeId());
        builder.putString(260003, adSlot.getExt());
        builder.putString(260004, adSlot.getCodeId());
        builder.putBoolean(260005, adSlot.isAutoPlay());
        builder.putInt(260006, adSlot.getImgAcceptedWidth());
        builder.putInt(260007, adSlot.getImgAcceptedHeight());
        builder.putFloat(260008, adSlot.getExpressViewAcceptedWidth());
        builder.putFloat(260009, adSlot.getExpressViewAcceptedHeight());
        builder.putBoolean(260010, adSlot.isSupportDeepLink());
        builder.putBoolean(260011, adSlot.isSupportRenderConrol());
        // The ad count key has seven digits, unlike its six-digit neighbours; fromSparseArray
        // reads this same key, so both sides must change together.
        builder.putInt(2600012, adSlot.getAdCount());
        builder.putString(260013, adSlot.getMediaExtra());
        builder.putString(260014, adSlot.getUserID());
        builder.putInt(260015, adSlot.getOrientation());
        builder.putInt(260016, adSlot.getNativeAdType());
        builder.putObject(260017, adSlot.getExternalABVid());
        builder.putInt(260018, adSlot.getAdloadSeq());
        builder.putString(260019, adSlot.getPrimeRit());
        builder.putInt(260020, adSlot.getAdType());
        builder.putString(260021, adSlot.getBidAdm());
        builder.putString(260022, adSlot.getUserData());
        // Stored as an Integer code or null, for example LOAD becomes 3.
        builder.putObject(260023, toLoadTypeCode(adSlot.getAdLoadType()));
        builder.putObject(260024, new Supplier<String>() {
            @Override
            public String get() {
                return adSlot.getRewardName();
            }
        });
        builder.putObject(260025, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adSlot.getRewardAmount();
            }
        });
        builder.putObject(260026, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return adSlot.isSupportIconStyle();
            }
        });
        // The mediation key is written only when a mediation slot exists, so a reader finds no
        // entry under it otherwise.
        if(adSlot.getMediationAdSlot() != null) {
            builder.putObject(8260028,
                    new com.bytedance.sdk.openadsdk.mediation.ad.bridge.convert.slot.MediationAdSlotBridge(adSlot.getMediationAdSlot()));
        }
        return builder.build().sparseArray();
    }

    public static AdSlot fromSparseArray(SparseArray<Object> sparseArray) {
        AdSlot.Builder builder = new AdSlot.Builder();
        ValueSet values = ValueSetBuilder.fromSparseArray(sparseArray).build();
        if(values != null) {
            // The object stored under the mediation key is turned into a handler by
            // FunctionFactory.create. getMediationAdSlot is then called once inside the chain
            // below.
            MediationAdSlotHolder mediationAdSlot = new MediationAdSlotHolder(
                    FunctionFactory.create(values.objectValue(8260028, Object.class)));
            // Keys 260016 and 260026 are not read here, so native ad type and icon-style support
            // keep AdSlot.Builder's own values. Width and height arrive together through one
            // setter call per size.
            builder.setAdId(values.stringValue(260001))
                    .setCreativeId(values.stringValue(260002))
                    .setExt(values.stringValue(260003))
                    .setCodeId(values.stringValue(260004))
                    .setIsAutoPlay(values.booleanValue(260005))
                    .setImageAcceptedSize(values.intValue(260006), values.intValue(260007))
                    .setExpressViewAcceptedSize(values.floatValue(260008), values.floatValue(260009))
                    .setSupportDeepLink(values.booleanValue(260010))
                    .setAdCount(values.intValue(2600012))
                    .setMediaExtra(values.stringValue(260013))
                    .setUserID(values.stringValue(260014))
                    .setExternalABVid(values.objectValue(260017, int[].class))
                    .setAdloadSeq(values.intValue(260018))
                    .setPrimeRit(values.stringValue(260019))
                    .setAdType(values.intValue(260020))
                    .withBid(values.stringValue(260021))
                    .setUserData(values.stringValue(260022))
                    .setAdLoadType(fromLoadTypeCode(values.intValue(260023)))
                    .setMediationAdSlot(mediationAdSlot.getMediationAdSlot())
                    .setOrientation(values.intValue(260015))
                    .setRewardName(values.objectValue(260024, String.class))
                    .setRewardAmount(values.intValue(260025));
            // The builder method takes no argument and only switches render control on, so a false
            // or missing value leaves the builder default in place.
            if(values.booleanValue(260011)) {
                builder.supportRenderControl();
            }
        }
        return builder.build();
    }

    /**
     * Asks the handler for the mediation ad slot.
     */
    public static class MediationAdSlotHolder {
        private Function<SparseArray<Object>, Object> handler;

        public MediationAdSlotHolder(Function<SparseArray<Object>, Object> handler) {
            this.handler = handler;
        }

        /**
         * Each call sends a new array holding only key -99999987 set to 8260031. It returns the
         * handler's reply when that reply is an IMediationAdSlot, otherwise null.
         */
        public IMediationAdSlot getMediationAdSlot() {
            SparseArray<Object> params = new SparseArray<Object>();
            params.put(-99999987, 8260031);
            Object outArg = handler.apply(params);
            if(outArg instanceof IMediationAdSlot) {
                return (IMediationAdSlot)outArg;
            }
            return null;
        }
    }

    /**
     * UNKNOWN maps to -1, LOAD to 3 and PRELOAD to 1; null or any other constant maps to null.
     */
    private static Integer toLoadTypeCode(TTAdLoadType adLoadType) {
        if(adLoadType == null) {
            return null;
        }
        if(adLoadType == TTAdLoadType.UNKNOWN) {
            return -1;
        }
        if(adLoadType == TTAdLoadType.LOAD) {
            return 3;
        }
        if(adLoadType == TTAdLoadType.PRELOAD) {
            return 1;
        }
        return null;
    }

    /**
     * Reverses toLoadTypeCode for 3 and 1; every other code, including -1, becomes UNKNOWN. So
     * LOAD written as 3 reads back as LOAD, while UNKNOWN written as -1 reads back as UNKNOWN.
     */
    private static TTAdLoadType fromLoadTypeCode(int code) {
        if(code == 3) {
            return TTAdLoadType.LOAD;
        }
        if(code == 1) {
            return TTAdLoadType.PRELOAD;
        }
        return TTAdLoadType.UNKNOWN;
    }
}
