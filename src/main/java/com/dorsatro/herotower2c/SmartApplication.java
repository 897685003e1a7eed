/*
 * Holds the Application in a static field and, through lifecycle callbacks registered in onCreate,
 * tracks the activity most recently created or resumed. Code without a Context can then reach that
 * activity and the FrameLayout it set as content. All three getters return null until the matching
 * state exists.
 */
package com.dorsatro.herotower2c;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The app's Application. It keeps the running instance and follows the activities, so that the
 * game engine can reach the activity that runs now and its root layout.
 */
public class SmartApplication extends Application {
    private static SmartApplication instance;
    private Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any activity exists, since the Application's onCreate runs first;
        // getInstance() returns null until then.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity act, Bundle savedInstanceState) {
                activity = act;
            }

            @Override
            public void onActivityStarted(Activity act) { }

            @Override
            public void onActivityResumed(Activity act) {
                // Updating on resume as well moves the pointer back to an activity that returns to
                // the front after another one.
                activity = act;
            }

            @Override
            public void onActivityPaused(Activity act) { }

            @Override
            public void onActivityStopped(Activity act) { }

            @Override
            public void onActivitySaveInstanceState(Activity act, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity act) {
                // Cleared only when the tracked activity itself is destroyed, so destroying an
                // activity in the background leaves the current one in place.
                if (activity == act) {
                    activity = null;
                }
            }
        });
    }

    /**
     * The running instance.
     */
    public static SmartApplication getInstance() {
        return instance;
    }

    /**
     * The activity that runs now, or null before one does.
     */
    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * The root FrameLayout that the running activity set as its content, or null where there is none.
     */
    public FrameLayout getRootLayout() {
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        // Any other root view type gives null rather than a ClassCastException.
        return root instanceof FrameLayout ? (FrameLayout) root : null;
    }
}
