/*
 * Covers the shortlink screen and the surveys screen opened from MainActivity's menu, plus the
 * shared alert helpers, against the backend rule. setUp signs in and builds MainActivity, so each
 * test opens child screens through openFromMenu from that main screen. The shortlink tests wait
 * for the loading layout to hide, then inspect the grid, the challenge panel and the error panel.
 * They check on the backend that visits, view counts and token balances moved as expected.
 */
package com.lanbeza.freecryptotokenbtc;

import static com.lanbeza.freecryptotokenbtc.AppTestSupport.idleUntil;
import static com.lanbeza.freecryptotokenbtc.AppTestSupport.openFromMenu;
import static com.lanbeza.freecryptotokenbtc.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbeza.freecryptotokenbtc.User.ShortlinkActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapter.AlertDialogs;
import theoremreach.com.theoremreach.TheoremReach;

@RunWith(RobolectricTestRunner.class)
public class ShortlinksAndSurveysTest {
    /**
     * A new Backend is built for each test method, so server changes made by one test never reach
     * another.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn(app, "ana@mail.com", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <T extends Activity> T open(int menuButton) throws Exception {
        return openFromMenu(main, menuButton);
    }

    /**
     * The screen loads its links on open. Once the loading layout is hidden, either the grid or
     * the error layout has been chosen.
     */
    private ShortlinkActivity openShortlinks() throws Exception {
        ShortlinkActivity shortlinks = open(R.id.main_menu_Shortlinks);
        idleUntil(() -> shortlinks.findViewById(R.id.shortlink_loadingLayout).getVisibility() == View.GONE);
        return shortlinks;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aShortlinkOpensItsGeneratedLink() throws Exception {
        ShortlinkActivity shortlinks = openShortlinks();
        GridView grid = shortlinks.findViewById(R.id.shortlink_GridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Takes row 1 straight from the adapter. Its title shows the coin value and its view
        // counter starts at 0.
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("+15 Ecoins", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("Views: 0", ((TextView) row.findViewById(R.id.item_description)).getText().toString());

        // The tap first shows the loading text while a link is generated. The screen then returns
        // to the main layout and opens that link as a VIEW intent on the backend's visit path.
        row.findViewById(R.id.item_btn).performClick();
        assertEquals(shortlinks.getString(R.string.shortlink_loading_link_text),
                ((TextView) shortlinks.findViewById(R.id.shortlink_loading_textview)).getText().toString());
        idleUntil(() -> shown(shortlinks, R.id.shortlink_MainLayout));
        Intent link = shadowOf(shortlinks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith(backend.server.baseUrl() + "visit/"));
        assertEquals(shortlinks.getString(R.string.shortlink_opened), ShadowToast.getTextOfLatestToast());
        // The third element of the backend's shortlink entry at index 1 went from 0 to 1, and the
        // account gained one recorded visit.
        assertEquals(1, backend.server.shortlinks.get(1)[2]);
        assertEquals(1, backend.server.account("ana@mail.com").shortlinkVisits.size());
    }

    @Test
    public void aReachedChallengeIsClaimedOnce() throws Exception {
        // Three visits today meet the daily target of 3 but not the weekly 10. Daily is therefore
        // claimable, while weekly stays disabled showing 3/10.
        for (int i = 0; i < 3; i++) backend.server.account("ana@mail.com").shortlinkVisits.add(System.currentTimeMillis());
        ShortlinkActivity shortlinks = openShortlinks();
        shortlinks.findViewById(R.id.shortlink_ChallengeLayoutBtn).performClick();
        assertTrue(shown(shortlinks, R.id.shortlink_ChallengeLayout));
        assertEquals("Daily: Complete 3 shortlinks", ((TextView) shortlinks.findViewById(R.id.shortlink_challenge_daily_title)).getText().toString());
        Button daily = shortlinks.findViewById(R.id.challenge_daily_claimBtn);
        Button weekly = shortlinks.findViewById(R.id.challenge_weekly_claimBtn);
        assertEquals("CLAIM", daily.getText().toString());
        assertFalse(weekly.isEnabled());
        assertEquals("You have: 3/10", ((TextView) shortlinks.findViewById(R.id.challenge_weekly_countText)).getText().toString());

        // Claiming the daily challenge credits 50 tokens and turns the button into a disabled
        // CLAIMED!.
        daily.performClick();
        idleUntil(() -> shown(shortlinks, R.id.shortlink_ChallengeLayout));
        assertEquals("CLAIMED!", daily.getText().toString());
        assertFalse(daily.isEnabled());
        assertEquals("You earned 50 ECoins", ShadowToast.getTextOfLatestToast());
        assertEquals(50, backend.server.account("ana@mail.com").tokens);

        // Calling claimChallenge directly skips the disabled button. The refusal toast counts 10
        // minus 3 = 7 shortlinks still needed, and the balance stays at 50.
        shortlinks.claimChallenge(weekly);
        idleUntil(() -> "Complete 7 more shortlinks first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, backend.server.account("ana@mail.com").tokens);

        // A fresh screen still shows the daily challenge as claimed, so that state comes from the
        // backend, not from the earlier activity.
        ShortlinkActivity again = openShortlinks();
        assertEquals("CLAIMED!", ((Button) again.findViewById(R.id.challenge_daily_claimBtn)).getText().toString());
        again.findViewById(R.id.shortlink_InfoLayoutBtn).performClick();
        assertTrue(shown(again, R.id.shortlink_InfoLayout));
    }

    @Test
    public void theErrorStateReloadsAndAnInvalidUserClosesTheScreen() throws Exception {
        // With no shortlinks on the backend the error layout shows, and the main layout button
        // leaves it in place.
        backend.server.shortlinks.clear();
        ShortlinkActivity shortlinks = openShortlinks();
        assertTrue(shown(shortlinks, R.id.shortlink_ErrorLayout));
        shortlinks.findViewById(R.id.shortlink_MainLayoutBtn).performClick(); // nothing loaded yet
        assertTrue(shown(shortlinks, R.id.shortlink_ErrorLayout));

        // Adding one entry and calling updateShortlinkLinks with null reloads the screen into the
        // main layout with a one-item grid.
        backend.server.shortlinks.add(new int[]{21, 30, 0});
        shortlinks.updateShortlinkLinks(null);
        idleUntil(() -> shown(shortlinks, R.id.shortlink_MainLayout));
        assertEquals(1, ((GridView) shortlinks.findViewById(R.id.shortlink_GridView)).getAdapter().getCount());

        // Built directly instead of from the signed-in menu, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(ShortlinkActivity.class).setup().get().isFinishing());
    }

    @Test
    public void surveysListTheLoadedOnesAndOpenTheirLink() throws Exception {
        // The surveys are loaded by MainActivity and read by the menu screen, so the test waits
        // until they are there.
        idleUntil(() -> main.cpxSurveys != null);
        Activity surveys = open(R.id.main_menu_Surveys);
        ListView list = surveys.findViewById(R.id.cpx_survey_ListView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("+120 ECoins", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_title)).getText().toString());
        // Clicking row 1 opens a confirm dialog, and its positive button opens that survey's link
        // with ext_user_id 1.
        shadowOf(list).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(surveys).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("survey?id=9102&ext_user_id=1"));

        // With an empty catalogue, a newly built main screen loads no surveys, and the survey
        // screen shows its empty text.
        backend.server.surveyCatalogue.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.cpxSurveys != null);
        assertTrue(shown(open(R.id.main_menu_Surveys), R.id.cpx_survey_EmptyText));
    }

    @Test
    public void theSurveyAlertOpensEitherPanelAndNothingShowsOverAFinishingScreen() {
        // The boolean chooses what the negative button opens: true leads to the panel toast, false
        // to the reward center.
        AlertDialogs.showSurveyAlert(main, "Surveys", "A survey is waiting", main, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pollfish survey panel", ShadowToast.getTextOfLatestToast());
        AlertDialogs.showSurveyAlert(main, "Surveys", "A survey is waiting", main, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TheoremReach.getInstance().isRewardCenterShown());

        AlertDialogs.showAlert(main, "Hello", "Shown", main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the activity is finishing, showAlert displays nothing. Resetting the tracked
        // dialogs first makes the null result prove that no new dialog was created.
        main.finish();
        ShadowDialog.reset();
        AlertDialogs.showAlert(main, "Hello", "Not shown", main);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
