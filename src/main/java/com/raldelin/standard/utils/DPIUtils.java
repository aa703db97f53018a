/*
 * Converts dp to pixels with the system display density and rounds to nearest: 3dp at density 1.5
 * gives 4.5 + 0.5, which truncates to 5px.
 */
package com.raldelin.standard.utils;

import android.content.res.Resources;

/**
 * 屏幕密度工具类
 */
public class DPIUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
