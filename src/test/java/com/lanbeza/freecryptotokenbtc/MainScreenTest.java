/*
 * Drives the main screen under Robolectric against a local backend rule, following the
 * rewarded-video flow from start to finish. Watching an ad opens an arithmetic question, and
 * answering it fills a per-claim token in claimAnswers. Collecting then credits the server
 * account, the balance text and the stored account record. Every test signs in during setUp, and
 * most build MainActivity through openMain, which waits until both ads are ready. The other cases
 * feed ad callbacks straight into adsManager to reach the skip, failure and countdown paths, and
 * they check the version gate and the fallbacks of the stored account string.
 */
package com.lanbeza.freecryptotokenbtc;

import static com.lanbeza.freecryptotokenbtc.AppTestSupport.idleUntil;
import static com.lanbeza.freecryptotokenbtc.AppTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.adapter.SessionDriver;
import app.ads.AdManager;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit builds a new test instance, and with it a new Backend, for each test method, so no
     * server state carries over between tests.
     */
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts signed in, so each MainActivity built later has an account to load.
        signIn(app, "ana@mail.com", null);
    }

    private void openMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until both the rewarded video and the interstitial report ready, so later clicks
        // on the watch button and on the earn-more interstitial have an ad behind them.
        idleUntil(() -> main.videoReady && main.adsManager.interstitialAd.isReady());
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first answer button whose label equals rewardState.answer when right is true, or
     * differs from it when right is false, so one loop serves both cases. With answer 7 and labels
     * 7, 3, 9 and 12, option(true) gives the 7 button and option(false) gives the 3 button. It
     * throws when no label fits.
     */
    private Button option(boolean right) {
        int[] ids = {R.id.main_question_OptionOne, R.id.main_question_OptionTwo, R.id.main_question_OptionThree, R.id.main_question_OptionFour};
        for (int id : ids) {
            Button button = main.findViewById(id);
            if (button.getText().toString().equals("" + main.rewardState.answer) == right) return button;
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void watchAnswerEarnMoreAndCollect() throws Exception {
        openMain();
        assertEquals("0 ECoins", text(R.id.main_BalanceText));
        assertTrue(main.findViewById(R.id.layoutMainWatchVideo).isEnabled());

        main.findViewById(R.id.layoutMainWatchVideo).performClick();
        idleUntil(() -> shown(R.id.main_question_MainLayout));
        // The question reads as "a op b" split on spaces. For example, "6 * 4" gives parts 6, *
        // and 4, so the expected answer is 24. Any operator other than + or - is taken as
        // multiplication.
        String[] parts = text(R.id.main_question_QuestionText).split(" ");
        int first = Integer.parseInt(parts[0]), second = Integer.parseInt(parts[2]);
        int expected = parts[1].equals("+") ? first + second : parts[1].equals("-") ? first - second : first * second;
        assertEquals(expected, main.rewardState.answer);
        // A right answer stores a token in claim slot 0 and sets the collect button to 40 coins.
        option(true).performClick();
        assertEquals("COLLECT 40 ECOINS", text(R.id.main_reward_CollectBtn));
        String firstToken = main.claimAnswers[0];
        assertNotNull(firstToken);

        // the next ad loads in news mode; earn more goes through the interstitial
        idleUntil(() -> shown(R.id.main_reward_EarnMoreLayout) && shown(R.id.main_reward_EarnMoreInterstitial));
        main.findViewById(R.id.main_reward_EarnMoreInterstitial).performClick();
        idleUntil(() -> shown(R.id.main_question_MainLayout));
        // Opening the second question fills claim slot 1, and a wrong answer clears it again. The
        // collect total stays at 40, so only the correct answer adds coins.
        assertNotNull(main.claimAnswers[1]);
        option(false).performClick();
        assertNull(main.claimAnswers[1]);
        assertEquals(main.getString(R.string.main_question_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("COLLECT 40 ECOINS", text(R.id.main_reward_CollectBtn));

        // Collecting returns to the main content. The server then holds 40 and the balance and
        // news show it. The second semicolon-separated field of the "acc" preference is 40, the
        // streak is back to 0 and all five claim slots are null.
        main.findViewById(R.id.main_reward_CollectBtn).performClick();
        idleUntil(() -> shown(R.id.layoutMainContent));
        assertEquals(40, backend.server.account("ana@mail.com").tokens);
        assertEquals("40 ECoins", text(R.id.main_BalanceText));
        assertTrue(text(R.id.main_NewsText).endsWith(": You collected 40 ECoins"));
        assertEquals("40", PreferenceStore.getString(app, "acc").split(";")[1]);
        assertEquals(0, main.rewardState.streak);
        assertArrayEquals(new String[5], main.claimAnswers);
    }

    @Test
    public void aSkippedVideoTriesAnotherNetworkElseCountsDown() throws Exception {
        openMain();
        // Reports a skipped Unity show directly. The question still opens with a token in slot 0,
        // so another network's rewarded ad was shown in its place.
        main.adsManager.unityShowListener.onUnityAdsShowComplete("claimToken", UnityAds.UnityAdsShowCompletionState.SKIPPED);
        idleUntil(() -> shown(R.id.main_question_MainLayout));
        assertTrue(main.claimAnswers[0].startsWith("A")); // AppLovin's token

        // With both the rewarded and the Unity flags cleared, a fail-to-reward result has no
        // network left to try. It ends in the skip toast and a disabled watch button.
        main.adsManager.rewardedReady = false;
        main.adsManager.unityReady = false;
        main.adsManager.onResult(AdManager.FAILTOREWARD, "", false);
        assertEquals("You skipped the ad", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.layoutMainWatchVideo).isEnabled());
        // After 60 seconds of looper time the button text shows a countdown, and after another 61
        // seconds the button is enabled again, so the lock ends within those 121 seconds in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(R.id.main_WatchVideoText).startsWith("Next video in"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(main.findViewById(R.id.layoutMainWatchVideo).isEnabled());
    }

    @Test
    public void aFailedAdStillGivesTheErrorCoins() throws Exception {
        openMain();
        // Recreates the state of an ad on screen (an active token for that network, the showing
        // flag and a running timer) before reporting that the display failed.
        main.adsManager.activeToken = AdManager.generateToken(AdManager.APPLOVIN);
        main.adsManager.showing = true;
        main.adsManager.timer.start();
        main.adsManager.onAdDisplayFailed(null, null);
        // Six seconds of looper time let the timer and the posted work run. The reward screen then
        // offers 40 coins, and slot 0 holds the active token, so a failed display still yields a
        // claim.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(R.id.main_reward_MainLayout));
        assertEquals("COLLECT 40 ECOINS", text(R.id.main_reward_CollectBtn));
        assertEquals(main.adsManager.activeToken, main.claimAnswers[0]);
    }

    @Test
    public void anOutdatedVersionIsToldToUpdateElseSurveysAreLoaded() throws Exception {
        openMain();
        idleUntil(() -> main.cpxSurveys != null);
        assertEquals("127.0.0.1", main.ipAddress);
        assertEquals("350", main.cpxSurveys.getSurveyECoins(0));

        // Raising the server's minimum version makes a newly built activity show the update dialog
        // instead. Its ipAddress is then "NaN" and cpxSurveys stays null.
        backend.server.minimumVersion = "9.9";
        MainActivity outdated = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Update the app", title.getText().toString());
        assertEquals("NaN", outdated.ipAddress);
        assertNull(outdated.cpxSurveys);
    }

    @Test
    public void theAccountRecordFallsBackWhereItLacksParts() {
        // The account record is semicolon separated, with an empty third field and free text where
        // a date would go, and the level record is empty. Building SessionDriver rewrites the
        // level to "1-0", gives user id 50 and builds the description from the raw text, so the
        // missing parts fall back instead of failing.
        PreferenceStore.putString(app, "a@b.com;5;;BTC;EFTKN150;0;no date here;NO;0", "acc");
        PreferenceStore.putString(app, "", "acc_lvl");
        SessionDriver session = new SessionDriver(app);
        assertEquals("1-0", PreferenceStore.getString(app, "acc_lvl"));
        assertEquals(50, session.getUserId());
        assertEquals("no date here: Thanks for using ECoins BTC", session.describe());
        // This is the standard SHA-1 test vector for "abc", so sha1Hex returns the full 20-byte
        // digest as 40 lowercase hex characters.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SessionDriver.sha1Hex("abc"));
    }
}
