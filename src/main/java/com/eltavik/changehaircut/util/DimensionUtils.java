package com.eltavik.changehaircut.util;

import android.util.TypedValue;

import com.eltavik.changehaircut.application.UniversalApplication;

/**
 * 尺寸转换工具类
 */
public class DimensionUtils {
    /**
     * 尺寸转换
     *
     * @param unit  单位
     * @param value 值
     * @return 像素
     */
    public static int toPixels(int unit, int value) {
        // unit is a TypedValue unit constant. The result is truncated: 10 dp at density 2.25 gives
        // 22.5, which becomes 22.
        return (int) TypedValue.applyDimension(unit, value, UniversalApplication
                .getInstance().getDisplayMetrics());
    }
}
