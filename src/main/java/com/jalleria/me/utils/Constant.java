/*
 * Holds shared storage settings: Path is an absolute folder on external storage, while CACHE_DIR
 * is relative and needs a base directory.
 */
package com.jalleria.me.utils;

import android.os.Environment;

import java.io.File;

public class Constant
{

    public static final String MAIN_FOLDER = ".Zed";
    public static final String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MAIN_FOLDER + "/DCIM";
    public static final String CACHE_DIR = MAIN_FOLDER + "/Cache";
    public static final int TimeOut = 300000;
    
}
