/*
 * Collects int-keyed values into a SparseArray through chained put calls, then build() wraps that
 * array and an optional fallback set in a LayeredValueSet. Reads check the local array first and
 * ask the fallback only when the local value is null, resolving stored Supplier values at read
 * time. The builder and every set it builds share one array without copying, so puts made after
 * build() are visible through those sets. DefaultValueFunction maps a SparseArray that carries a
 * Class under a fixed key to a zero or false of that type.
 */
package sdk.valueset;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.kk.s.vf_2;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import sdk.core.ImageLoaderDelegate;

public class ValueSetBuilder {
    /**
     * Handed to each built set as is, so later puts on this builder also change sets already built
     * from it.
     */
    public final SparseArray<Object> values;
    /**
     * Stays null unless given through fromFallback or the two-argument constructor; it becomes the
     * second layer of each built set.
     */
    public PluginValueSet fallback;
    /**
     * Has no local entries and no fallback, so every getter on it returns the caller's default and
     * size() is 0.
     */
    public static final PluginValueSet EMPTY_VALUES = ValueSetBuilder.withCapacity(0).build();
    public static final Function<SparseArray<Object>, Object> DEFAULT_VALUES = new DefaultValueFunction();


    public static final ValueSetBuilder fromSparseArray(SparseArray<Object> values) {
        return new ValueSetBuilder(values);
    }

    /**
     * Starts with an empty local layer, so any key put afterwards hides the same key in the
     * fallback.
     */
    public static final ValueSetBuilder fromFallback(PluginValueSet fallback) {
        return new ValueSetBuilder(new SparseArray(), fallback);
    }

    public static final ValueSetBuilder newBuilder() {
        return new ValueSetBuilder(new SparseArray());
    }

    /**
     * The capacity is only an initial sizing hint; EMPTY_VALUES uses 0.
     */
    public static final ValueSetBuilder withCapacity(int sizedCapacity) {
        return new ValueSetBuilder(new SparseArray(sizedCapacity));
    }

    /**
     * Values are boxed, and a later put with the same key replaces the earlier value whatever its
     * type; putInt(5, 1) then putString(5, "a") makes intValue(5) return its default.
     */
    public ValueSetBuilder putFloat(int key, float value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder putDouble(int key, double value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder putString(int key, String value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder putInt(int key, int value) {
        this.values.put(key, value);
        return this;
    }

    public ValueSetBuilder putBoolean(int key, boolean value) {
        this.values.put(key, value);
        return this;
    }

    /**
     * A stored Supplier is called by the typed getters on every read, and a stored null is treated
     * by the getters as absent, so the fallback answers for that key.
     */
    public ValueSetBuilder putObject(int key, Object value) {
        this.values.put(key, value);
        return this;
    }

    /**
     * Callers must pass a non-null array here: unlike the one-argument constructor this one keeps
     * the argument as given, and the built set's getters read it directly.
     */
    public ValueSetBuilder(SparseArray<Object> values, PluginValueSet fallback) {
        this.values = values;
        this.fallback = fallback;
    }


    public ValueSetBuilder(SparseArray<Object> values) {
        this.values = values == null ? new SparseArray() : values;
    }

    /**
     * Each call makes a new set over the same array and fallback.
     */
    public PluginValueSet build() {
        return new LayeredValueSet(this.values, this.fallback);
    }

    public static final class DefaultValueFunction<T, R> implements Function<T, R> {
        public DefaultValueFunction() {
        }

        @Override
        public R apply(T t) {
            // Any other input, or a Class outside the five boxed and primitive pairs, yields null;
            // a SparseArray holding Long.TYPE under the key yields 0L.
            if (t instanceof SparseArray) {
                // Key -99999985 holds the requested value type
                Class type = (Class) ((SparseArray) t).get(-99999985);
                if (type == Boolean.class || type == Boolean.TYPE) {
                    return (R) Boolean.valueOf(false);
                } else if (type == Integer.TYPE || type == Integer.class) {
                    return (R) Integer.valueOf(0);
                } else if (type == Long.TYPE || type == Long.class) {
                    return (R) Long.valueOf(0L);
                } else if (type == Double.TYPE || type == Double.class) {
                    return (R) Double.valueOf(0.0D);
                } else if (type == Float.TYPE || type == Float.class) {
                    return (R) Float.valueOf(0.0F);
                }
            }

            return null;
        }
    }

    /**
     * Two-layer read view: the local array wins, and the fallback is consulted per key when the
     * local value is null.
     */
    public static final class LayeredValueSet implements PluginValueSet {
        public final SparseArray<Object> values;
        public PluginValueSet fallback;
        /**
         * A value of -1 means not yet counted; only keys() sets it, so size() counts once and then
         * keeps that number even if either layer changes.
         */
        public int cachedSize;

        /**
         * A key stored locally with a null value still counts as present here, because indexOfKey
         * finds it, and the fallback is then not asked.
         */
        public boolean containsKey(int key) {
            int index = this.values.indexOfKey(key);
            if (index < 0 && this.fallback != null) {
                return this.fallback.containsKey(key);
            } else {
                return index >= 0;
            }
        }

        public int size() {
            if (this.cachedSize < 0) {
                this.keys();
            }

            return this.cachedSize;
        }

        public boolean isEmpty() {
            return this.size() <= 0;
        }

        /**
         * The union counts a key present in both layers once; local keys {1, 2} and fallback keys
         * {2, 3} give a size of 3.
         */
        public Set<Integer> keys() {
            int size = this.values.size();
            HashSet<Integer> keys = new HashSet();

            int i;
            for (i = 0; i < size; ++i) {
                keys.add(this.values.keyAt(i));
            }

            if (this.fallback != null) {
                keys.addAll(this.fallback.keys());
            }

            this.cachedSize = keys.size();
            return keys;
        }


        public SparseArray<Object> sparseArray() {
            // Below code 6803, if either layer holds a vf_2 array, a vf_2 built from this set is
            // returned instead of a merged copy.
            if (ImageLoaderDelegate.isSupportedVersion().getVersionCode() < 6803 && this.hasCompatArray()) {
                return new vf_2<>(this);
            } else {
                SparseArray<Object> sparseArray = new SparseArray();

                int i;
                //这里有两层
                if (this.fallback != null) {
                    // Fallback entries are copied first so that local entries, put afterwards,
                    // overwrite the same keys.
                    SparseArray<Object> pluginSparseArray = this.fallback.sparseArray();
                    if (pluginSparseArray != null && pluginSparseArray.size() > 0) {
                        for (i = 0; i < pluginSparseArray.size(); ++i) {
                            sparseArray.put(pluginSparseArray.keyAt(i), pluginSparseArray.valueAt(i));
                        }
                    }
                }

                if (this.values != null && this.values.size() > 0) {
                    for (i = 0; i < this.values.size(); ++i) {
                        sparseArray.put(this.values.keyAt(i), this.values.valueAt(i));
                    }
                }

                return sparseArray;
            }
        }

        public final boolean hasCompatArray() {
            // Asking the fallback for its sparseArray() can itself build a merged copy when the
            // fallback is another LayeredValueSet.
            if (!(this.values instanceof vf_2) && (this.fallback == null || !(this.fallback.sparseArray() instanceof vf_2))) {
                return false;
            } else {
                return true;
            }
        }

        public LayeredValueSet(SparseArray<Object> values, PluginValueSet fallback) {
            // Marks the size as uncounted until keys() runs.
            this.cachedSize = -1;
            this.values = values;
            this.fallback = fallback;
        }


        public boolean booleanValue(int key) {
            return this.booleanValue(key, false);
        }

        /**
         * A non-null local value of the wrong type returns the default without consulting the
         * fallback; local "yes" for key 3 with fallback true gives false.
         */
        public boolean booleanValue(int key, boolean defaultValue) {
            Object object = this.values.get(key);
            if (object == null && this.fallback != null) {
                return this.fallback.booleanValue(key, defaultValue);
            } else {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return !(object instanceof Boolean) ? defaultValue : (Boolean) object;
            }
        }

        public int intValue(int key) {
            return this.intValue(key, 0);
        }

        /**
         * Only an Integer matches, so a stored Long or Short returns the default.
         */
        public int intValue(int key, int defaultValue) {
            Object object = this.values.get(key);
            if (object == null && this.fallback != null) {
                return this.fallback.intValue(key, defaultValue);
            } else {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return !(object instanceof Integer) ? defaultValue : (Integer) object;
            }
        }

        public long longValue(int key) {
            return this.longValue(key, 0L);
        }

        /**
         * Same lookup order as the other getters; putInt(4, 7) then longValue(4) returns 0 because
         * an Integer is not a Long.
         */
        public long longValue(int key, long defaultValue) {
            Object object = this.values.get(key);
            if (object != null) {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return !(object instanceof Long) ? defaultValue : (Long) object;
            } else if (this.fallback != null) {
                return this.fallback.longValue(key, defaultValue);
            } else {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return !(object instanceof Long) ? defaultValue : (Long) object;
            }
        }

        public float floatValue(int key) {
            return this.floatValue(key, 0.0F);
        }

        /**
         * A stored Double is not a Float, so putDouble(2, 1.5) then floatValue(2) returns 0.0.
         */
        public float floatValue(int key, float defaultValue) {
            Object object = this.values.get(key);
            if (object == null && this.fallback != null) {
                return this.fallback.floatValue(key, defaultValue);
            } else {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return !(object instanceof Float) ? defaultValue : (Float) object;
            }
        }

        /**
         * There is no default overload: a wrong type gives 0.0, and the fallback is asked through
         * its one-argument form.
         */
        public double doubleValue(int key) {
            Object object = this.values.get(key);
            if (object == null && this.fallback != null) {
                return this.fallback.doubleValue(key);
            } else {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return object instanceof Double ? (Double) object : 0.0D;
            }
        }

        public String stringValue(int key) {
            return this.stringValue(key, null);
        }


        /**
         * Non-string values such as an Integer are not converted; the default is returned instead.
         */
        public String stringValue(int key, String defaultValue) {
            Object object = this.values.get(key);
            if (object != null) {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return object instanceof String ? String.valueOf(object) : defaultValue;
            } else if (this.fallback != null) {
                return this.fallback.stringValue(key, defaultValue);
            } else {
                if (object instanceof Supplier) {
                    object = ((Supplier) object).get();
                }

                return object instanceof String ? String.valueOf(object) : defaultValue;
            }
        }

        /**
         * clz must be non-null. A Supplier is resolved only when isLazy accepts it, so a stored
         * Function stays as the object and can be fetched with Function.class.
         */
        public <T> T objectValue(int key, Class<T> clz) {
            Object object = this.values.get(key);
            if (object == null) {
                return this.fallback != null ? this.fallback.objectValue(key, clz) : null;
            } else {
                if (isLazy(object)) {
                    object = ((Supplier) object).get();
                }

                if (clz.isInstance(object)) {
                    return (T) object;
                } else {
                    return null;
                }
            }
        }

        /**
         * Only the local layer is changed: the fallback still answers for the key afterwards, and
         * a size already counted is not reset.
         */
        public void remove(int key) {
            this.values.remove(key);
        }

        /**
         * True only for version codes from 6803 up to but not including 7000.
         */
        public final boolean isSupportedVersion() {
            return ImageLoaderDelegate.isSupportedVersion().getVersionCode() >=
                    6803 && ImageLoaderDelegate.isSupportedVersion().getVersionCode() < 7000;
        }

        /**
         * Within that range a Supplier that also implements ValueSet is returned as an object
         * rather than called.
         */
        public final boolean isLazy(Object object) {
            if (isSupportedVersion()) {
                return object instanceof Supplier && !(object instanceof Function) && !(object instanceof ValueSet);
            }
            return object instanceof Supplier && !(object instanceof Function);
        }

        /**
         * No Supplier is resolved here; a stored String[] is returned for Object.class because
         * Object is assignable from String, while an int[] requested as Integer.class gives null
         * since its component type is primitive.
         */
        public <T> T[] arrayValue(int key, Class<T> clz) {
            Object object = this.values.get(key);
            if (object == null) {
                return this.fallback != null ? this.fallback.arrayValue(key, clz) : null;
            } else {
                Class componentType = object.getClass();
                if (componentType.isArray() && clz.isAssignableFrom(componentType.getComponentType())) {
                    return (T[]) object;
                } else {
                    return null;
                }
            }
        }
    }
}
