/*
 * Has no assertions; it passes as long as every step runs, and prints which activity followed the
 * splash.
 */
package com.lanbeza.freecryptotokenbtc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;

/**
 * The app's start in its host, Robolectric (README): the backend stand-in starts on a free local
 * port, the splash opens pointed at it, its two seconds pass, and the screen then shown is saved as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        // Set before the splash is built, so the app reads the backend's URL from the system
        // property.
        System.setProperty("api.url", backend.baseUrl());
        // Granting the permissions up front keeps a login screen from opening a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppTestSupport.PERMISSIONS);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity's class is loaded by name and built with the same intent, so it
        // sees the same extras.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Drains work the new screen posted to the looper before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture matches the screen
        // Robolectric sized.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown after the splash: " + shown.getClass().getSimpleName() + ", saved as target/start.png");
        backend.stop();
    }
}
