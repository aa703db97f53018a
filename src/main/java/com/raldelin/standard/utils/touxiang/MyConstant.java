/*
 * Holds one shared image directory path, built once at class load under external storage.
 */
package com.raldelin.standard.utils.touxiang;

import android.os.Environment;

/**
 * 常量类
 */

public class MyConstant {
    public static String PhotoDir = Environment.getExternalStorageDirectory()+"/Train/image/";
}
