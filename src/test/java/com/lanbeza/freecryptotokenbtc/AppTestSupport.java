/*
 * Test classes use Backend as a JUnit rule, so every test gets its own BackendStandIn and api.url,
 * then sign in through signIn and open screens with openFromMenu. Network replies are handled only
 * when the test idles the main looper, which idleUntil does in rounds.
 */
package com.lanbeza.freecryptotokenbtc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** What the app's tests share: the backend stand-in, signing in, the menu and waiting for answers. */
final class AppTestSupport {
    /**
     * Seven permissions; LoginFlowTest expects the login screen to ask for exactly this set.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};

    /** Starts the backend stand-in for a test and points the app at it through api.url. */
    static final class Backend extends ExternalResource {
        BackendStandIn server;

        @Override
        protected void before() throws Throwable {
            server = new BackendStandIn();
            // Set before the test body builds any activity, so the app reads this server's base
            // URL.
            System.setProperty("api.url", server.baseUrl());
        }

        @Override
        protected void after() {
            server.stop();
            // Cleared after the server stops, so the property never outlives the test.
            System.clearProperty("api.url");
        }
    }

    /** Fills the login form and presses its button. */
    static void register(LoginActivity login, String email, String referralCode, boolean privacy) {
        ((EditText) login.findViewById(R.id.activity_login_EmailEditText)).setText(email);
        // A null code leaves the referral checkbox alone; performClick toggles it, so a second
        // call with a code on the same screen would uncheck it.
        if (referralCode != null) {
            login.findViewById(R.id.activity_login_CheckBoxReferral).performClick();
            ((EditText) login.findViewById(R.id.activity_login_ReferralCodeEditText)).setText(referralCode);
        }
        ((CheckBox) login.findViewById(R.id.activity_login_CheckboxPrivacy)).setChecked(privacy);
        // The privacy box was set outright, not toggled, so repeated calls on one screen leave it
        // as the last call asked.
        login.findViewById(R.id.activity_login_LoginBtn).performClick();
    }

    /** Signs in through the login screen, as a user does, against the stand-in that api.url names. */
    static void signIn(Application app, String email, String referralCode) throws InterruptedException {
        // Granted before the login screen is built so it shows its button instead of asking.
        shadowOf(app).grantPermissions(PERMISSIONS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        register(login, email, referralCode, true);
        // The login screen finishing is taken as the sign-in being done.
        idleUntil(login::isFinishing);
        // Emptied so getNextStartedActivity later returns only what the test starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Taps a button of the main screen's menu and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromMenu(MainActivity main, int menuButton) throws ClassNotFoundException {
        main.findViewById(menuButton).performClick();
        // If the button starts nothing this is null and the next line throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Runs the main looper until the condition holds: answers from the network come back on it. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds with a 20 ms sleep after each unmet check, about five seconds of
        // waiting; the condition is checked right after idling so a met condition costs no sleep.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) Thread.sleep(20);
        }
        // Fails the test when the condition never held within the rounds.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
