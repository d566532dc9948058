/*
 * Builds a GradientDrawable with equal rounded corners, either filled with a color or drawn as a
 * transparent outline in that color.
 */
package com.obraren.debugtools.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    /**
     * 创建圆角背景
     *
     * @param radius      圆角半径
     * @param color       需要上色的颜色，因为是生成背景所以只考虑，正常背景或边框
     * @param isSolidMode 是否实心模式
     * @return 生成的圆角背景
     */
    public static GradientDrawable createRoundedDrawable(int radius, int color, boolean isSolidMode, int strokeWidth) {
        // setCornerRadii takes an x and a y radius for each of the four corners, hence eight
        // entries. A radius of 12 gives eight values of 12 and a uniform shape.
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = radius;
        }
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadii(radii);
        // 实心模式就只设置背景色就够了，不用添加边框
        backgroundDrawable.setColor(isSolidMode ? color : 0);
        // 仅当不实心时，添加边框
        backgroundDrawable.setStroke(isSolidMode ? 0 : strokeWidth, color);
        return backgroundDrawable;
    }
}
