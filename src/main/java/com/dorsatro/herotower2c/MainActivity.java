/*
 * Starts the app with an empty FrameLayout as its only content, the view that
 * SmartApplication.getRootLayout() finds as the content frame's first child.
 */
package com.dorsatro.herotower2c;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The launcher activity. Its content is the game's root FrameLayout, where banners are added.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
