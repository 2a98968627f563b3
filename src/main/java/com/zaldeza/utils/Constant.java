/*
 * Holds shared constants: a timeout, a cache folder name, and hidden folder paths on external
 * storage.
 */
package com.zaldeza.utils;

import android.os.Environment;

import java.io.File;

public class Constant {
    public static final int TimeOut = 300000;
    public static final String CACHE_DIR = ".Zed/Cache";
    /**
     * This can use MAIN_FOLDER before its declaration because a constant String field is inlined
     * at compile time.
     */
    public static final String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constant.MAIN_FOLDER + "/DCIM";

    public static final String MAIN_FOLDER = ".Zed";
}
