package com.lanbeza.freecryptotokenbtc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the app's tests share: the seven permissions and waiting for the stand-in's answers. */
final class AppTestSupport {
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};

    /** Signs in through the login screen, as a user does, against the stand-in that api.url names. */
    static void signIn(Application app, String email, String referralCode) throws InterruptedException {
        shadowOf(app).grantPermissions(PERMISSIONS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_EmailEditText)).setText(email);
        if (referralCode != null) {
            login.findViewById(R.id.activity_login_CheckBoxReferral).performClick();
            ((EditText) login.findViewById(R.id.activity_login_ReferralCodeEditText)).setText(referralCode);
        }
        ((CheckBox) login.findViewById(R.id.activity_login_CheckboxPrivacy)).setChecked(true);
        login.findViewById(R.id.activity_login_LoginBtn).performClick();
        idleUntil(login::isFinishing);
        shadowOf(app).clearNextStartedActivities();
    }

    /** Runs the main looper until the condition holds: answers from the network come back on it. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
