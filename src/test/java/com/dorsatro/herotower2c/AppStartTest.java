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

        System.out.println("Application: " + SmartApplication.a());
        System.out.println("Running activity b(): " + app.b());
        System.out.println("Root layout c(): " + app.c());
        assertSame(app, SmartApplication.a());
        assertSame(activity, app.b());
        assertSame(content.getChildAt(0), app.c());

        controller.pause().stop().destroy();
        System.out.println("After destroy b(): " + app.b() + ", c(): " + app.c());
        assertNull(app.b());
        assertNull(app.c());
    }
}
