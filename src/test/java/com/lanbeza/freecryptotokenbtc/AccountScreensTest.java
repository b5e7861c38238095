/*
 * Exercises the signed-in screens reached from the main menu: wallet, history, referrals,
 * challenges, tasks, the companion-app screen and the converter. Each test starts with the rule's
 * fresh BackendStandIn and an account signed in through the login screen; open builds a new
 * MainActivity and follows one menu button. State is set either on the server's account object or
 * in the preference file the app reads, and results are read back from views, toasts, the
 * clipboard, started intents and both stores.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbeza.freecryptotokenbtc.User.WalletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.adapter.SessionDriver;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private Application app;
    /**
     * Replaced on every open call, so it always names the main screen behind the most recently
     * opened one.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn(app, "ana@mail.com", null);
    }

    /** Opens the main screen, taps a menu button and opens the screen it starts. */
    private <T extends Activity> T open(int menuButton) throws Exception {
        // A fresh main screen each time, so it reads the current stored balance and account.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return openFromMenu(main, menuButton);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view from the list's adapter for one position, so a row can be read
     * without the list laying it out.
     */
    private static String row(Activity activity, int list, int position, int field) {
        ListAdapter adapter = ((ListView) activity.findViewById(list)).getAdapter();
        return ((TextView) adapter.getView(position, null, null).findViewById(field)).getText().toString();
    }

    private static void setBalance(Context context, int tokens) {
        SessionDriver session = new SessionDriver(context);
        // Field 1 of the stored account is the balance, as a string; only the local copy changes
        // here, the server's count is set apart.
        session.accountFields[1] = "" + tokens;
        session.save();
    }

    /**
     * Tapping the child tagged with the kind picks the wallet kind; the address is typed and the
     * update handler called directly.
     */
    private void changeWallet(WalletActivity wallet, int kind, String address) {
        ViewGroup content = wallet.findViewById(R.id.wallet_info_MainContent);
        content.findViewWithTag("" + kind).performClick();
        ((EditText) wallet.findViewById(R.id.wallet_info_update_address_AddressEditText)).setText(address);
        wallet.onUpdateWalletBtnClick(null);
    }

    @Test
    public void walletChangesAddressesWithdrawsAndReturnsTheBalance() throws Exception {
        WalletActivity wallet = open(R.id.main_menu_Wallet);
        assertEquals("ana@mail.com", text(wallet, R.id.walletEmail));
        assertEquals("Referral code: EFTKN101", text(wallet, R.id.walletRefererCode));
        // Before any change, this address field shows the account's email.
        assertEquals("ana@mail.com", text(wallet, R.id.wallet_info_actualCoinbaseAddress));

        // Kind 1 takes an address the screen validates and kind 2 an email; invalid input ends in
        // a toast.
        changeWallet(wallet, 1, "not-an-ltc-address");
        assertEquals(wallet.getString(R.string.wallet_enter_valid_ltc_address), ShadowToast.getTextOfLatestToast());
        changeWallet(wallet, 2, "ana.fp");
        assertEquals(wallet.getString(R.string.wallet_enter_valid_email), ShadowToast.getTextOfLatestToast());
        changeWallet(wallet, 2, "ana@fp.com");
        // A valid email for kind 2 is stored locally under its preference key and shown on the
        // screen, after waiting on the looper.
        idleUntil(() -> text(wallet, R.id.wallet_info_actualFPAddress).equals("ana@fp.com"));
        assertEquals("ana@fp.com", PreferenceStore.getString(app, "wallet_faucetpay"));
        changeWallet(wallet, 1, "LQ3B5Y4jw8CezQRq8KqSprPzpLxVYdMvst");
        // For kind 1 the test waits on the server's stored address.
        idleUntil(() -> "LQ3B5Y4jw8CezQRq8KqSprPzpLxVYdMvst".equals(backend.server.account("ana@mail.com").ltcAddress));

        // With the balance still 0, tag 2 on the redeem layer is refused with the minimum.
        wallet.showRedeemLayout(null);
        wallet.findViewById(R.id.wallet_withdraw_main_content).findViewWithTag("2").performClick();
        assertEquals("Minimum to redeem is 10000 ECoins!", ShadowToast.getTextOfLatestToast());

        // Both copies are raised to 12000, the server's for the withdrawal and the stored one for
        // what the screens show.
        backend.server.account("ana@mail.com").tokens = 12000;
        setBalance(app, 12000);
        // A new wallet screen is opened so it reads the raised balance.
        WalletActivity rich = open(R.id.main_menu_Wallet);
        rich.showRedeemLayout(null);
        rich.findViewById(R.id.wallet_withdraw_main_content).findViewWithTag("2").performClick();
        // Tag 2 sends to the kind-2 email set above, so the summary names that address.
        assertTrue(text(rich, R.id.wallet_withdraw_summary_ECoinsConvertedText).contains("12000 ECoins will be converted to BTC and sent to ana@fp.com via FAUCETPAY"));
        rich.onSendClick(null);
        idleUntil(() -> rich.findViewById(R.id.wallet_withdraw_result_MainLayout).getVisibility() == View.VISIBLE);
        assertTrue(text(rich, R.id.wallet_withdraw_result_Title).startsWith("SUCCESS!"));
        assertEquals("0 ECoins", text(rich, R.id.walletTokens));
        rich.onBackPressed(); // result layer
        rich.findViewById(R.id.wallet_withdraw_main_content).findViewWithTag("2").performClick(); // the balance is spent
        // With nothing left to convert, the summary stays hidden.
        assertEquals(View.GONE, rich.findViewById(R.id.wallet_withdraw_summary_MainLayout).getVisibility());
        rich.onBackPressed(); // back to the info tab
        // The second back leaves the wallet, which finishes it.
        rich.onBackPressed();
        assertTrue(rich.isFinishing());
        // Robolectric does not deliver results between activities on its own, so the wallet's
        // result intent is passed to main by hand.
        shadowOf(main).receiveResult(rich.getIntent(), Activity.RESULT_OK, shadowOf(rich).getResultIntent());
        assertEquals("0 ECoins", text(main, R.id.main_BalanceText));
        assertEquals("0", PreferenceStore.getString(app, "acc").split(";")[1]);
        // The server logs the withdrawal with the amount between dashes.
        assertTrue(backend.server.account("ana@mail.com").history.contains("-12000-"));
    }

    @Test
    public void aWithdrawalToAnUnsetWalletFails() throws Exception {
        // Enough balance on both sides, so only the unset destination can make this fail.
        backend.server.account("ana@mail.com").tokens = 12000;
        setBalance(app, 12000);
        WalletActivity wallet = open(R.id.main_menu_Wallet);
        wallet.showRedeemLayout(null);
        // Tag 3 is a kind that has no address set for this account.
        wallet.findViewById(R.id.wallet_withdraw_main_content).findViewWithTag("3").performClick();
        wallet.onSendClick(null);
        idleUntil(() -> wallet.findViewById(R.id.wallet_withdraw_result_MainLayout).getVisibility() == View.VISIBLE);
        assertEquals("FAIL!", text(wallet, R.id.wallet_withdraw_result_Title));
        assertEquals("0-0", wallet.withdrawResult);
        // The failed send took nothing from the server's count.
        assertEquals(12000, backend.server.account("ana@mail.com").tokens);
    }

    @Test
    public void historyListsTheStoredWithdrawalsOrSaysNone() throws Exception {
        Activity empty = open(R.id.main_menu_History);
        assertEquals(empty.getString(R.string.history_empty), text(empty, R.id.textviewHistory));

        // Value first, then the key his: two entries separated by a comma, each starting with a
        // kind and an amount followed by a date and time, joined by dashes.
        PreferenceStore.putString(app, "1-12000-2026-12-15 10:11:12,1-15000-2027-01-02 08:00:00", "his");
        Activity history = open(R.id.main_menu_History);
        assertEquals(View.GONE, history.findViewById(R.id.textviewHistory).getVisibility());
        // Row 1 is the second stored entry, so the list keeps the stored order; its subtitle names
        // the destination of kind 1 and shows the date as day/month/year.
        assertEquals("15000 ECoins", row(history, R.id.activity_history_ListView, 1, R.id.item_title));
        assertEquals("Sent to Coinbase - 02/01/2027", row(history, R.id.activity_history_ListView, 1, R.id.item_subtitle));
    }

    @Test
    public void referralsShowTheCodeCopyItAndCountTheFriends() throws Exception {
        // Clearing the preference file lets the login form run again, since a stored account skips
        // it.
        app.getSharedPreferences("ecoins_btc", 0).edit().clear().commit();
        // The second account signs up with the first account's code number, then the first signs
        // in again to see the count.
        signIn(app, "bob@mail.com", "101"); // with ana's code
        app.getSharedPreferences("ecoins_btc", 0).edit().clear().commit();
        signIn(app, "ana@mail.com", null);
        Activity referral = open(R.id.main_menu_Referrals);
        assertEquals("EFTKN101", text(referral, R.id.activity_referral_ReferralCodeText));
        idleUntil(() -> referral.findViewById(R.id.activity_referral_ReferralContent).getVisibility() == View.VISIBLE);
        assertEquals("1 friends used your code, and earned you 0 ECoins", text(referral, R.id.activity_referral_TotalReferrals));
        referral.findViewById(R.id.activity_referral_CopyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EFTKN101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(referral.findViewById(R.id.activity_referral_CopyBtn).isEnabled());

        // a message without its two fields leaves the totals as the layout has them
        backend.server.endpoints.put("referralearnings", params -> Map.of("status", "200", "message", "No referrals yet"));
        // The replaced endpoint stays for the rest of this test, so this screen gets the fieldless
        // answer.
        Activity noTotals = open(R.id.main_menu_Referrals);
        idleUntil(() -> noTotals.findViewById(R.id.activity_referral_ReferralContent).getVisibility() == View.VISIBLE);
        assertFalse(text(noTotals, R.id.activity_referral_TotalReferrals).contains("friends used your code"));
    }

    @Test
    public void challengesListTheServersOrSayTheyFailed() throws Exception {
        // Raising the account's exp on the server makes the third challenge show as done.
        backend.server.account("ana@mail.com").exp = 1000;
        Activity challenges = open(R.id.main_menu_Challenges);
        idleUntil(() -> challenges.findViewById(R.id.activity_challenge_LoadingChallengesTextview).getVisibility() == View.GONE);
        // Each title is the challenge name joined to its state by a dash.
        assertEquals("First collect - collect", row(challenges, R.id.activity_challenge_ListView, 0, R.id.item_title));
        assertEquals("Reach level 2 - DONE!", row(challenges, R.id.activity_challenge_ListView, 2, R.id.item_title));
        assertEquals("Reward: +200 ECoins", row(challenges, R.id.activity_challenge_ListView, 2, R.id.item_subtitle));

        // An empty message leaves the list without an adapter rather than with an empty one.
        backend.server.endpoints.put("challenge", params -> Map.of("status", "200", "message", ""));
        Activity none = open(R.id.main_menu_Challenges);
        idleUntil(() -> none.findViewById(R.id.activity_challenge_LoadingChallengesTextview).getVisibility() == View.GONE);
        assertNull(((ListView) none.findViewById(R.id.activity_challenge_ListView)).getAdapter());

        // With the server stopped the request fails and the loading text turns into the failure
        // message.
        backend.server.stop();
        Activity failed = open(R.id.main_menu_Challenges);
        idleUntil(() -> text(failed, R.id.activity_challenge_LoadingChallengesTextview).equals(failed.getString(R.string.challenge_fail_to_load)));
    }

    @Test
    public void tasksShowTheHistoryToggleAndOpenQuizzyB() throws Exception {
        Activity none = open(R.id.main_menu_Tasks);
        idleUntil(() -> text(none, R.id.textviewTaskCompleted).equals(none.getString(R.string.task_empty)));

        backend.server.account("ana@mail.com").tasks.add("Bonus-30"); // without a date: skipped
        // An entry with a date gives a row: the amount with a plus as title, and as subtitle the
        // name and the date as day/month/year, joined by two spaces.
        backend.server.account("ana@mail.com").tasks.add("Videos-120-2026-12-15 10:11:12");
        Activity tasks = open(R.id.main_menu_Tasks);
        idleUntil(() -> tasks.findViewById(R.id.textviewTaskCompleted).getVisibility() == View.GONE);
        assertEquals("+120 ECoins", row(tasks, R.id.layoutTaskList, 0, R.id.item_title));
        assertEquals("Videos  15/12/2026", row(tasks, R.id.layoutTaskList, 0, R.id.item_subtitle));
        // The change button swaps between the history and available layouts and relabels itself.
        tasks.findViewById(R.id.taskbtnchange).performClick();
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.layouttaskhistory).getVisibility());
        assertEquals(tasks.getString(R.string.task_btn_check_task_available), text(tasks, R.id.taskbtnchange));
        tasks.findViewById(R.id.taskbtnchange).performClick();
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.layoutTaskAvailable).getVisibility());

        tasks.findViewById(R.id.tasktextviewquizzyb).performClick();
        // Without the app installed, the tap opens its store page.
        assertEquals("market://details?id=com.lanbeza.quizzyb", shadowOf(tasks).getNextStartedActivity().getDataString());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once an app with a launcher activity is installed under that package, the same text
        // offers to open it and the tap launches the package.
        install("com.lanbeza.quizzyb", launcher);
        Activity withQuizzyB = open(R.id.main_menu_Tasks);
        assertEquals(withQuizzyB.getString(R.string.task_open_quizzy_b), text(withQuizzyB, R.id.tasktextviewquizzyb));
        withQuizzyB.findViewById(R.id.tasktextviewquizzyb).performClick();
        assertEquals("com.lanbeza.quizzyb", shadowOf(withQuizzyB).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Installs an app whose activity answers the filter. */
    private void install(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // DEFAULT is added because implicit activity intents only resolve to filters that carry
        // it; the passed filter object is changed in place.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void quizzyBShowsAndCopiesTheEmailTogglesAndOpensTheStore() throws Exception {
        Activity quizzyB = open(R.id.main_menu_QuizzyB);
        assertEquals("ana@mail.com", text(quizzyB, R.id.quizzyb_install_email));
        ((com.lanbeza.freecryptotokenbtc.User.QuizzyBActivity) quizzyB).onCopyEmailClick(null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ana@mail.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The earn and install buttons each show their own layout and hide the other.
        quizzyB.findViewById(R.id.quizzyB_EarnBtn).performClick();
        assertEquals(View.VISIBLE, quizzyB.findViewById(R.id.quizzyB_EarnLayout).getVisibility());
        assertEquals(View.GONE, quizzyB.findViewById(R.id.quizzyB_installLayout).getVisibility());
        quizzyB.findViewById(R.id.quizzyB_InstallBtn).performClick();
        assertEquals(View.VISIBLE, quizzyB.findViewById(R.id.quizzyB_installLayout).getVisibility());

        // with no store app, the web page opens
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        // Only the https filter is installed, and checkActivities makes a start with no matching
        // activity throw, as on a device.
        install("web.browser", web);
        shadowOf(app).checkActivities(true);
        ((com.lanbeza.freecryptotokenbtc.User.QuizzyBActivity) quizzyB).onDownloadQuizzyBClick(null);
        assertTrue(shadowOf(quizzyB).getNextStartedActivity().getDataString().startsWith("https://"));
    }

    @Test
    public void converterOpensWithTheBalanceAndShowsTheBanner() throws Exception {
        Activity converter = open(R.id.main_menu_Converter);
        // The balance reaches the converter as a string extra, 0 for a new account.
        assertEquals("0", converter.getIntent().getStringExtra("tokens"));
        // The banner becomes visible only after the looper runs.
        idleUntil(() -> converter.findViewById(R.id.activity_converter_AdView).getVisibility() == View.VISIBLE);
    }
}
