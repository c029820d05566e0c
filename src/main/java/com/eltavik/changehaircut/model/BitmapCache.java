package com.eltavik.changehaircut.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Process-wide static holder shared by every screen; all reads and writes act on the same two
 * bitmaps.
 */
public class BitmapCache {
    private static Bitmap mainBitmap;
    private static Bitmap secondBitmap;
    private static Matrix mainMatrix;
    private static Matrix secondMatrix;

    private static boolean flag;

    public static Bitmap getMainBitmap() {
        return mainBitmap;
    }

    /**
     * The previously held bitmap is recycled, so any code still holding it must stop drawing it.
     * Passing the bitmap already held keeps it; passing null just clears the slot.
     */
    public static void setMainBitmap(Bitmap bitmap) {
        // 回收当前的 Bitmap
        if (mainBitmap != null && mainBitmap != bitmap) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
        // 将新的 Bitmap 赋值给 mainBitmap
        mainBitmap = bitmap;
    }

    /**
     * Stores a copy, so later changes to the caller's matrix do not reach the cached one.
     */
    public static void setMainMatrix(Matrix matrix) {
        mainMatrix = new Matrix();
        mainMatrix.set(matrix);
    }

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static Matrix getMainMatrix() {
        return mainMatrix;
    }

    public static void setSecondBitmap(Bitmap bitmap) {
        // 回收当前的 Bitmap
        if (secondBitmap != null && secondBitmap != bitmap) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
        // 将新的 Bitmap 赋值给 secondBitmap
        secondBitmap = bitmap;
    }

    public static void setSecondMatrix(Matrix matrix) {
        secondMatrix = matrix;
    }

    public static boolean getFlag(){
        return flag;
    }

    public static Bitmap getSecondBitmap(){
        return secondBitmap;
    }
}
