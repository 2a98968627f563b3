/*
 * Registered once through init, it sets a single flag to true on any activity's resume and to
 * false on any pause. isForeground reports whichever of those two callbacks came last, across all
 * activities.
 */
package com.jalleria.me.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks, through the activity lifecycle callbacks, whether one of the app's activities is in front.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks
{
    private boolean foreground;

    public static Foreground init(Application application)
    {
        Foreground foreground = new Foreground();
        application.registerActivityLifecycleCallbacks(foreground);
        return foreground;
    }

    public boolean isForeground()
    {
        return foreground;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        // When one activity pauses before the next resumes, the flag reads false for that moment
        // even though the app stays in front.
        foreground = false;
    }

    /**
     * The remaining callbacks are required by the interface and change nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
