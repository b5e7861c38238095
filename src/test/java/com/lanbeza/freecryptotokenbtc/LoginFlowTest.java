/*
 * Drives the login, permission, splash and tutorial screens against the BackendStandIn that the
 * rule starts, checking what they store through PreferenceStore, what they start next and what
 * they toast. Tests that need the login button use openLogin, which grants the permissions first;
 * the two permission tests build the screen without them.
 */
package com.lanbeza.freecryptotokenbtc;

import static com.lanbeza.freecryptotokenbtc.AppTestSupport.PERMISSIONS;
import static com.lanbeza.freecryptotokenbtc.AppTestSupport.idleUntil;
import static com.lanbeza.freecryptotokenbtc.AppTestSupport.register;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Granted before building, so the screen comes up with its button visible instead of
     * requesting permissions.
     */
    private LoginActivity openLogin() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started since the queue was last read or cleared.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After 1.9 seconds nothing has started; another 0.2 seconds, 2.1 in all, passes the
        // splash's two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), nextActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionsLoginAsksForAllSeven() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        // Both arrays are sorted copies, so the check ignores the order in which the permissions
        // were asked.
        String[] sortedAsked = asked.clone(), sortedAll = PERMISSIONS.clone();
        Arrays.sort(sortedAsked);
        Arrays.sort(sortedAll);
        assertArrayEquals(sortedAll, sortedAsked);
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_LoginBtn).getVisibility());

        // a denial leaves the button hidden; granting all shows it
        int[] denied = new int[7];
        // 0 means granted and -1 denied, so new int[7] grants all seven and this array denies only
        // the fourth.
        denied[3] = -1;
        login.onRequestPermissionsResult(LoginActivity.permissionRequestCode, asked, denied);
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_LoginBtn).getVisibility());
        login.onRequestPermissionsResult(LoginActivity.permissionRequestCode, asked, new int[7]);
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_LoginBtn).getVisibility());
    }

    @Test
    public void aRefusedPermissionIsExplainedFirstAndOkAsksAgain() {
        // With a rationale due for the third permission, the screen shows an explaining dialog
        // before asking, so no request has been made yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK on the dialog leads to the full request of all seven once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, shadowOf(login).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void registerStoresTheAccountThenTutorialThenMain() throws Exception {
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_LoginBtn).getVisibility());
        // The mixed-case email is stored lower-cased as the first field of acc; the fifth field
        // holds the referral code.
        register(login, "Ana@Mail.example.org", null, true);
        idleUntil(login::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), nextActivity());
        String[] acc = PreferenceStore.getString(app, "acc").split(";");
        assertEquals("ana@mail.example.org", acc[0]);
        assertEquals("EFTKN101", acc[4]);
        assertEquals("1-0", PreferenceStore.getString(app, "acc_lvl"));
        assertTrue(PreferenceStore.hasString(app, "his"));
        assertEquals(1, new app.adapter.SessionDriver(app).getUserId());

        // on another device, a referral code of an existing user is accepted and names it
        app.getSharedPreferences("ecoins_btc", 0).edit().clear().commit();
        // Clearing the file acts as a new device: no stored account, so the form is used again.
        LoginActivity second = openLogin();
        // The referral field takes only the number; the server records the full prefixed code of
        // the account that owns it.
        register(second, "bob@mail.com", "101", true);
        idleUntil(second::isFinishing);
        assertEquals("EFTKN101", backend.server.account("bob@mail.com").referredBy);

        // a stored account skips the form; with the tutorial done it opens the main screen
        PreferenceStore.putString(app, "YES", "tutorial");
        // Clears the starts of the earlier registrations so nextActivity sees only this one.
        shadowOf(app).clearNextStartedActivities();
        LoginActivity again = openLogin();
        // The screen finishes during setup when an account is stored, without showing the form.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    @Test
    public void formErrorsAreToldAndNothingIsSent() throws Exception {
        LoginActivity login = openLogin();
        register(login, "ana@mail.com", null, false);
        assertEquals(login.getString(R.string.login_must_accept_policiy), ShadowToast.getTextOfLatestToast());
        register(login, "ana.mail.com", null, true);
        assertEquals(login.getString(R.string.login_use_valid_email), ShadowToast.getTextOfLatestToast());
        // No request was sent for either form error, so the server holds no accounts.
        assertTrue(backend.server.accounts.isEmpty());

        // 55 is not a known code: a toast names it with its prefix, the screen stays and the
        // loading layer is hidden again.
        register(login, "ana@mail.com", "55", true);
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("EFTKN55"));
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_LoadingLayout).getVisibility());

        // a server error hides the loading layer and says so
        backend.server.endpoints.remove("infov2");
        // Without the infov2 endpoint the registration fails and is told as a connection error.
        register(login, "ana@mail.com", null, true);
        idleUntil(() -> login.getString(R.string.toast_connection_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_LoadingLayout).getVisibility());

        // Reset because the toast before already had the same text, and idleUntil would otherwise
        // pass at once.
        ShadowToast.reset();
        backend.server.stop();
        register(login, "ana@mail.com", null, true);
        idleUntil(() -> login.getString(R.string.toast_connection_error).equals(ShadowToast.getTextOfLatestToast()));
        // A failed registration stores no account.
        assertFalse(PreferenceStore.hasString(app, "acc"));
    }

    @Test
    public void referralCheckboxShowsItsFieldAndPrivacyLinkOpensBrowser() {
        LoginActivity login = openLogin();
        View field = login.findViewById(R.id.activity_login_ReferralCodeLayout);
        assertEquals(View.GONE, field.getVisibility());
        // Checking the referral box shows the field; the privacy link starts a view intent with
        // some URL.
        login.findViewById(R.id.activity_login_CheckBoxReferral).performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        login.findViewById(R.id.activity_login_PrivacyLink).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNotNull(browser.getData());
    }

    @Test
    public void tutorialPagesThroughItsArrowsAndStartOpensMain() {
        // An account string is stored directly, fields split by semicolons, so the tutorial has an
        // account without signing in.
        PreferenceStore.putString(app, "a@b.com;0;;BTC;EFTKN101;0;01/01/2026:Hi;NO;0", "acc");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertEquals(View.GONE, welcome.leftArrowView.getVisibility());
        // Five taps on the right arrow stop at the last page, index 3, so extra taps do nothing
        // past it.
        for (int i = 0; i < 5; i++) welcome.rightArrowView.performClick();
        assertEquals(3, welcome.currentPage);
        assertEquals("Redeem your ECoins!", welcome.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, welcome.startBtn.getVisibility());
        // Leaving the last page hides the start button again.
        welcome.leftArrowView.performClick();
        assertEquals("Do surveys!", welcome.titleTextView.getText().toString());
        assertEquals(View.GONE, welcome.startBtn.getVisibility());
        welcome.rightArrowView.performClick();
        // Start stores the tutorial flag, opens MainActivity and finishes the tutorial.
        welcome.startBtn.performClick();
        assertEquals("YES", PreferenceStore.getString(app, "tutorial"));
        assertEquals(MainActivity.class.getName(), nextActivity());
        assertTrue(welcome.isFinishing());
    }
}
