package com.cysano.common.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for runtime values.
 */
class ValueRegistry {
    /**
     * 优先级最低的数据源
     */
    private Map fallbackValues = new HashMap();
    /**
     * 优先级次之的数据源
     */
    private Map primaryValues = new HashMap();
    /**
     * 优先级最高的数据源
     */
    private Map secondaryValues = new HashMap();

    /**
     * 用空的Map对象初始化
     */
    public ValueRegistry() {
    }

    /**
     * Look up a value by name, searching in order:
     * <ol>
     * <li>Secondary values</li>
     * <li>Primary values</li>
     * <li>Fallback values</li>
     * </ol>
     *
     * @param key The name to be resolved.
     * @return The resolved value, or <code>null</code> if none is found.
     */
    public Object get(final String key) {
        // Lookup order is secondary, then primary, then fallback; a key mapped to null in a higher
        // map falls through to the next one.
        Object value = secondaryValues.get(key);
        if (null == value) {
            value = primaryValues.get(key);
        }
        return null == value ? fallbackValues.get(key) : value;
    }

}
