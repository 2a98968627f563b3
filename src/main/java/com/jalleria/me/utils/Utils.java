/*
 * Holds a static helper that shows a toast from any thread.
 */
package com.jalleria.me.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils
{
    /**
     * Shows a short toast on the main thread, whichever thread calls it.
     */
    public static void Toast(final Context context, final String message)
    {
        Runnable show = new Runnable()
        {
            @Override
            public void run()
            {
                android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        };
        // Compares loopers to tell whether the caller is on the main thread; from any other thread
        // the toast is posted and appears later, not before this returns.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            show.run();
        }
        else
        {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
