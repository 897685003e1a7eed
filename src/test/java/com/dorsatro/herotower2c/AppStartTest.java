/*
 * Checks that Robolectric's Application is SmartApplication and that its tracking follows
 * MainActivity through setup and destroy. While the activity runs, the getters return the very
 * objects the activity holds, and after destroy they return null. The printlns only echo these
 * values to the test output.
 */
package com.dorsatro.herotower2c;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric, its host here: the Application from the manifest, then the
 * launcher activity through its lifecycle. It prints what runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsLauncherActivityWithRootLayout() {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        System.out.println("Application: " + SmartApplication.getInstance());
        System.out.println("Running activity: " + app.getCurrentActivity());
        System.out.println("Root layout: " + app.getRootLayout());
        assertSame(app, SmartApplication.getInstance());
        assertSame(activity, app.getCurrentActivity());
        // The content frame's first child is the FrameLayout that MainActivity passed to
        // setContentView.
        assertSame(content.getChildAt(0), app.getRootLayout());

        // Destroy clears the pointer because this is the tracked activity, and getRootLayout()
        // then takes its null-activity branch.
        controller.pause().stop().destroy();
        System.out.println("After destroy, activity: " + app.getCurrentActivity() + ", root layout: " + app.getRootLayout());
        assertNull(app.getCurrentActivity());
        assertNull(app.getRootLayout());
    }
}
