/*
 * Exercises the offer wall screens under Robolectric against a local HTTP backend: the offer wall,
 * the support screen with its click and claim tabs, the missing-points form and the surveys wall.
 * setUp points the OfferWallManager singleton at the backend's URL, user id "u1" and an
 * "offer_wall" preferences file, and every screen reads that shared state. tearDown stops the
 * backend afterwards. Screens are launched through their static start methods, and started() then
 * builds whatever activity the application was last asked to open. Each start call therefore needs
 * exactly one matching started call.
 */
package com.lanbeza.freecryptotokenbtc;

import static com.lanbeza.freecryptotokenbtc.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.MissingPointsActivity;
import com.ixtarel.sdk.OfferWallActivity;
import com.ixtarel.sdk.SupportActivity;
import com.ixtarel.sdk.SurveysOfferWallActivity;
import com.ixtarel.sdk.entities.IxtarelClick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;

import backend.BackendStandIn;
import core.offers.sdk.OfferWallManager;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private BackendStandIn backend;
    private Application app;
    private SharedPreferences cache;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        app = RuntimeEnvironment.getApplication();
        cache = app.getSharedPreferences("offer_wall", 0);
        // The manager is a singleton, so these fields persist across tests. Each setUp overwrites
        // them with the new backend's URL and the fresh preferences.
        OfferWallManager manager = OfferWallManager.getInstance();
        manager.serverUrl = backend.baseUrl();
        manager.userId = "u1";
        manager.preferences = cache;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Builds the screen that the last start(...) asked for. */
    private <T extends Activity> T started(Class<T> screen) {
        // getNextStartedActivity removes the queued intent. A second call without a new start gets
        // null and fails on getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // Measuring and laying out the list in a 480 by 2000 box makes RecyclerView bind its rows.
        // Without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void pressPositive() {
        // Idling the main looper after the click runs the work the dialog posted, such as starting
        // the offer link, before the test checks for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private OfferWallActivity openOfferWall() throws Exception {
        OfferWallActivity.start(app);
        OfferWallActivity wall = started(OfferWallActivity.class);
        // The wall hides its progress bar once the offers request has finished, so GONE means the
        // adapter is filled.
        idleUntil(() -> wall.progressBar.getVisibility() == View.GONE);
        return wall;
    }

    private SupportActivity openSupport(int tab) throws Exception {
        SupportActivity.start(app);
        SupportActivity support = started(SupportActivity.class);
        idleUntil(() -> support.progressBar.getVisibility() == View.GONE);
        // The clicks tab is the one shown on open. Only other tabs need a switch and a second wait
        // for their own load.
        if (tab != R.id.action_clicks) {
            support.bottomNavigation.setSelectedItemId(tab);
            idleUntil(() -> support.progressBar.getVisibility() == View.GONE);
        }
        return support;
    }

    @Test
    public void theOfferWallListsEachTabsOffersAndOpensAnOffersLink() throws Exception {
        OfferWallActivity wall = openOfferWall();
        assertEquals(2, wall.offersAdapter.getItemCount()); // the newsletter and the support row
        tap(wall.offersRecyclerView, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign up to a newsletter", shadowOf(dialog).getTitle().toString());
        // Confirming opens the backend's click endpoint with offer id 501 and user id u1 as query
        // parameters.
        pressPositive();
        Intent link = shadowOf(wall).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "click?offer_id=501&user_id=u1", link.getDataString());

        wall.bottomNavigation.setSelectedItemId(R.id.action_mobile_apps);
        idleUntil(() -> wall.progressBar.getVisibility() == View.GONE);
        assertEquals(2, wall.offersAdapter.getItemCount());
        // On the mobile apps tab, the second row is the support entry, and it starts the support
        // screen.
        tap(wall.offersRecyclerView, 1);
        started(SupportActivity.class);

        // Passing through the surveys tab makes the offers tab a new selection, so its list is
        // fetched again after the backend's offers are cleared. With nothing returned, the
        // no-offers view appears.
        wall.bottomNavigation.setSelectedItemId(R.id.action_surveys);
        backend.offers.clear();
        wall.bottomNavigation.setSelectedItemId(R.id.action_offers);
        idleUntil(() -> wall.progressBar.getVisibility() == View.GONE && shown(wall, R.id.no_offers_view));
    }

    @Test
    public void aClickIsClaimedThroughTheFormAndShowsInPendingThenAccredited() throws Exception {
        SupportActivity empty = openSupport(R.id.action_pending_claims);
        assertTrue(shown(empty, R.id.no_offers_view));

        // The backend now records a click on offer 502 for u1, so the clicks tab lists one row.
        new URL(backend.baseUrl() + "click?offer_id=502&user_id=u1").openStream().close(); // the offer's link, visited
        SupportActivity support = openSupport(R.id.action_clicks);
        assertEquals(1, support.clickAdapter.getItemCount());
        tap(support.offersRecyclerView, 0);
        MissingPointsActivity form = started(MissingPointsActivity.class);

        // Sending the blank form flags the name, email, description, attachment and fifth question
        // group at once.
        form.sendButton.performClick();
        for (View error : new View[]{form.claimUserNameError, form.emailError, form.claimDescriptionError, form.attachmentImageError, form.questionGroupErrors[4]})
            assertEquals(View.VISIBLE, error.getVisibility());
        ((EditText) form.claimUserName).setText("Ana");
        ((EditText) form.claimUserEmail).setText("ana@mail");
        ((EditText) form.claimDescription).setText("I reached level 5 and got nothing");
        // Picks the first option of every radio group so that no question is left unanswered.
        for (RadioGroup group : form.questionGroups) group.check(group.getChildAt(0).getId());
        form.sendButton.performClick();
        // The email without a full domain is still rejected while the name and question errors
        // clear, because each field is checked on its own.
        assertEquals(View.VISIBLE, form.emailError.getVisibility());
        assertEquals(View.INVISIBLE, form.claimUserNameError.getVisibility());
        assertEquals(View.INVISIBLE, form.questionGroupErrors[4].getVisibility());

        // Registers a 4 by 4 PNG under a content URI, so the form can read it through the content
        // resolver as a gallery pick.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        form.findViewById(R.id.attachment_button).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData()); // the user's own images
        // Request code 100 with the picked URI hands the image back. The form keeps it as a JPEG
        // data URI, so the PNG is re-encoded.
        form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(form.attachmentDataUri.startsWith("data:image/jpeg;base64,"));
        ((EditText) form.claimUserEmail).setText("ana@mail.com");
        // Once every field is valid, sending shows the progress screen. The form finishes after
        // the backend stores the claim under "502-1" with the typed description.
        form.sendButton.performClick();
        assertEquals(View.VISIBLE, form.progressScreen.getVisibility());
        idleUntil(form::isFinishing);
        assertEquals("I reached level 5 and got nothing", backend.missingPointsClaims.get("502-1").get("description"));

        // The new claim first shows as pending. After the backend accredits it, it moves to the
        // accredited tab and pending falls back to the empty view.
        assertEquals(1, openSupport(R.id.action_pending_claims).clickAdapter.getItemCount());
        backend.accredit("u1", "502-1");
        assertEquals(1, openSupport(R.id.action_accredited_claims).clickAdapter.getItemCount());
        assertTrue(shown(openSupport(R.id.action_pending_claims), R.id.no_offers_view));
    }

    @Test
    public void theFormClosesWithoutAClick() {
        // Built without a click in its intent, the form finishes at once. Started through start
        // with a click, it stays open.
        assertTrue(Robolectric.buildActivity(MissingPointsActivity.class).setup().get().isFinishing());
        IxtarelClick click = new IxtarelClick();
        click.id = "x";
        MissingPointsActivity.start(click, app);
        assertFalse(started(MissingPointsActivity.class).isFinishing());
    }

    private SurveysOfferWallActivity openSurveys() {
        SurveysOfferWallActivity.start(app);
        SurveysOfferWallActivity wall = started(SurveysOfferWallActivity.class);
        // One second of looper time lets the wall's startup work run; callers then wait for the
        // rows themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return wall;
    }

    @Test
    public void theSurveysWallShowsFetchedOrCachedSurveysRowByRow() throws Exception {
        SurveysOfferWallActivity wall = openSurveys();
        LinearLayout rows = wall.surveysList;
        idleUntil(() -> rows.getChildCount() == 2);
        // The fetched response is cached in these preferences, together with the request date that
        // later opens compare against.
        assertTrue(cache.getString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", "").contains("Opinion Panel"));
        rows.getChildAt(1).performClick();
        pressPositive();
        assertEquals(backend.baseUrl() + "survey?id=2&user_id=u1", shadowOf(wall).getNextStartedActivity().getDataString());
        wall.supportButton.performClick();
        started(SupportActivity.class);

        // under a week old, the cache is shown; past it, the server is asked again
        backend.surveyProviders.clear();
        assertEquals(2, openSurveys().surveysList.getChildCount());
        cache.edit().putLong("SURVEYS_REQUEST_DATE_PREF_KEY", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        SurveysOfferWallActivity none = openSurveys();
        idleUntil(() -> shown(none, R.id.no_surveys_view));
        assertEquals(0, none.surveysList.getChildCount());
    }
}
