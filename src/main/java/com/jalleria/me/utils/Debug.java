package com.jalleria.me.utils;

import android.util.Log;

/**
 * Log helpers for the app's debug messages.
 */
public class Debug
{
    public static void e(String tag, String message)
    {
        Log.e(tag, message);
    }

    public static void d(String tag, String message)
    {
        Log.d(tag, message);
    }
}
