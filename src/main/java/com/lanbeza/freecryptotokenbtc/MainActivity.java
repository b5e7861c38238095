/*
 * Drives the main earning screen. A watched ad leads to math questions, and correct answers build
 * a streak of up to five rounds whose per-round tokens are claimed together for 40 ECoins each.
 * onCreate wires up the session, the Retrofit client and the ad listeners before any ad loads.
 * Once an ad is loaded, refreshVideoButton and showEarnMoreForNews re-enable the watch button or
 * offer another round. onCollectClick runs a two-request claim whose reply updates the saved
 * account, and the menu opens the account screens with shared extras.
 */
package com.lanbeza.freecryptotokenbtc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.chartboost.sdk.Chartboost;
import com.google.gson.Gson;
import com.lanbeza.freecryptotokenbtc.Rest.Response.ClaimResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CpxResearchSurveysResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;
import com.lanbeza.freecryptotokenbtc.Survey.CPXSurveyActivity;
import com.lanbeza.freecryptotokenbtc.User.ChallengeActivity;
import com.lanbeza.freecryptotokenbtc.User.ConverterActivity;
import com.lanbeza.freecryptotokenbtc.User.HistoryActivity;
import com.lanbeza.freecryptotokenbtc.User.QuizzyBActivity;
import com.lanbeza.freecryptotokenbtc.User.ReferralActivity;
import com.lanbeza.freecryptotokenbtc.User.ShortlinkActivity;
import com.lanbeza.freecryptotokenbtc.User.TaskCompletedActivity;
import com.lanbeza.freecryptotokenbtc.User.WalletActivity;

import app.adapter.MathQuestion;
import app.adapter.SessionDriver;
import app.ads.AppLovinInterstitialListener;
import app.ads.ChartboostAdapter;
import app.ads.IpInfoCallback;
import app.ads.MainAdManager;
import app.ads.UnityLoadListener;
import app.ads.UnityShowListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the wallet screen, matched again in onActivityResult.
     */
    public static final int WALLET_REQUEST = 1;

    public MainAdManager adsManager;
    /**
     * Set by refreshVideoButton and cleared by onWatchVideoClick. A second tap therefore cannot
     * start another ad before the next one has loaded.
     */
    public boolean videoReady = false;
    /**
     * Holds the expected answer and the streak. The streak counts the correct answers of this
     * round set and also indexes claimAnswers.
     */
    public MathQuestion rewardState;
    // one token a round, RV_ID to RV_ID_5
    public String[] claimAnswers = new String[5];
    /**
     * Passed to the CPX survey request as it stands; it stays "NaN" until something replaces it.
     */
    public String ipAddress = "NaN";
    public SessionDriver session;
    public RestClient restClient;
    /**
     * Null until loadCpxSurveys succeeds. onMenuClick serializes it, so a null here becomes the
     * JSON text "null" and the survey screen lists nothing.
     */
    public CpxResearchSurveysResponse cpxSurveys;
    /**
     * Non-null only while a countdown runs; refreshVideoButton leaves the button disabled while it
     * is set.
     */
    public CountDownTimer videoCountdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The session must exist before showAccount, which reads its account and level fields.
        session = new SessionDriver(this);
        rewardState = new MathQuestion();
        showAccount();

        restClient = new Retrofit.Builder()
                .baseUrl(RestClient.baseUrl("https://api.app-site.example/api/btc/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestClient.class);

        adsManager = new MainAdManager(this, this, this);
        // Every ad listener is attached before loadAds, so the load callbacks reach the manager.
        adsManager.unityLoadListener = new UnityLoadListener(adsManager);
        adsManager.unityShowListener = new UnityShowListener(adsManager);
        adsManager.rewardedAd = MaxRewardedAd.getInstance("YOUR_APPLOVIN_REWARDED_ID", this);
        adsManager.rewardedAd.setListener(adsManager);
        adsManager.interstitialAd = new MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_ID", this);
        adsManager.interstitialAd.setListener(new AppLovinInterstitialListener(adsManager));
        adsManager.interstitialAd.loadAd();
        Chartboost.setDelegate(new ChartboostAdapter(adsManager));
        adsManager.loadAds();

        // If the package lookup fails, the version sent to getIpUser stays "0".
        String version = "0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) { }
        restClient.getIpUser(version).enqueue(new IpInfoCallback(this));
    }

    /**
     * accountFields[1] is shown as the balance, levelFields[0] as the level and levelFields[1] as
     * the XP. onCollectClick writes the same indexes.
     */
    public final void showAccount() {
        ((TextView) findViewById(R.id.main_BalanceText)).setText(session.accountFields[1] + " ECoins");
        ((TextView) findViewById(R.id.main_LevelText)).setText("Level " + session.levelFields[0] + " - " + session.levelFields[1] + " XP");
        ((TextView) findViewById(R.id.main_NewsText)).setText(session.describe());
    }

    /** An ad has loaded: the watch button is enabled, unless the countdown still runs. */
    public static void refreshVideoButton(MainActivity activity) {
        // videoReady is set even while a countdown runs. When the countdown's onFinish sees a
        // loaded video, it calls this method again to enable the button.
        activity.videoReady = true;
        if (activity.videoCountdown != null) return;
        LinearLayout watchVideoBtn = activity.findViewById(R.id.layoutMainWatchVideo);
        watchVideoBtn.setBackgroundResource(R.drawable.button_selector);
        watchVideoBtn.setEnabled(true);
        ((TextView) activity.findViewById(R.id.main_WatchVideoText)).setText(R.string.main_watch_video);
    }

    /** The next ad has loaded while a reward is shown: the user may earn more. */
    public void showEarnMoreForNews() {
        // Nothing more is offered after the fifth correct answer, because claimAnswers has only
        // five slots. Nothing is offered either once the reward panel is hidden.
        if (findViewById(R.id.main_reward_MainLayout).getVisibility() != View.VISIBLE || rewardState.streak >= 5) return;
        findViewById(R.id.main_reward_LoadingButtonLayout).setVisibility(View.GONE);
        findViewById(R.id.main_reward_EarnMoreLayout).setVisibility(View.VISIBLE);
        // The interstitial option appears only when that ad is ready as well.
        if (adsManager.interstitialAd.isReady())
            findViewById(R.id.main_reward_EarnMoreInterstitial).setVisibility(View.VISIBLE);
    }

    public void startVideoCountdown(long seconds) {
        // Any previous timer is cancelled, so only one timer ever updates the text.
        if (videoCountdown != null) videoCountdown.cancel();
        TextView watchText = findViewById(R.id.main_WatchVideoText);
        videoCountdown = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division: 29500 ms left shows "29s".
                watchText.setText("Next video in " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // The field is cleared before refreshVideoButton runs, because that method returns
                // early while a countdown is set.
                videoCountdown = null;
                if (adsManager.videoLoaded) refreshVideoButton(MainActivity.this);
                else watchText.setText(R.string.main_loading_video);
            }
        }.start();
    }

    public void loadCpxSurveys() {
        String userId = "" + session.getUserId();
        // The SHA-1 hex of the user id, joined to the key by a dash, is passed as the request's
        // hash.
        String secureHash = SessionDriver.sha1Hex(userId + "-YOUR_CPX_SECURE_KEY");
        restClient.getAvailableCPXSurveys("YOUR_CPX_APP_ID", userId, "YOUR_CPX_SECURE_KEY", "ECoins BTC",
                "api", ipAddress, "Android-Crypto-Tokens", "12", secureHash)
                .enqueue(new Callback<CpxResearchSurveysResponse>() {
                    @Override
                    public void onResponse(Call<CpxResearchSurveysResponse> call, Response<CpxResearchSurveysResponse> response) {
                        // An error status or a failure leaves cpxSurveys as it was.
                        if (response.isSuccessful()) cpxSurveys = response.body();
                    }

                    @Override
                    public void onFailure(Call<CpxResearchSurveysResponse> call, Throwable error) { }
                });
    }

    public void onWatchVideoClick(View view) {
        if (!videoReady) return;
        videoReady = false;
        findViewById(R.id.layoutMainContent).setVisibility(View.GONE);
        findViewById(R.id.layoutMainProgress).setVisibility(View.VISIBLE);
        adsManager.showAd();
    }

    public void onAnswerClick(View view) {
        findViewById(R.id.main_question_MainLayout).setVisibility(View.GONE);
        // The button's label is compared as text with the expected answer; for example, answer 12
        // matches a button that reads "12".
        if (((Button) view).getText().toString().equals("" + rewardState.answer)) {
            rewardState.streak++;
        } else {
            // the round's token is lost
            claimAnswers[rewardState.streak] = null;
            Toast.makeText(this, R.string.main_question_wrong, Toast.LENGTH_LONG).show();
            // A wrong first answer ends the round with no reward. A later wrong answer still lets
            // the earlier correct answers be collected.
            if (rewardState.streak == 0) {
                showMainContent();
                return;
            }
        }
        ((TextView) findViewById(R.id.main_reward_EarnedTextView)).setText(R.string.main_reward_collect_your_ecoins);
        ((Button) findViewById(R.id.main_reward_CollectBtn)).setText("COLLECT " + rewardState.streak * 40 + " ECOINS");
        // The collect label pays 40 ECoins per correct answer; a streak of 3 reads COLLECT 120
        // ECOINS.
        findViewById(R.id.main_reward_MainLayout).setVisibility(View.VISIBLE);
        // Below five answers, the loading button waits for the next ad. If an ad is already
        // loaded, the earn-more choices appear at once.
        if (rewardState.streak < 5) {
            findViewById(R.id.main_reward_LoadingButtonLayout).setVisibility(View.VISIBLE);
            if (adsManager.videoLoaded) showEarnMoreForNews();
        }
    }

    public void onEarnMoreClick(View view) {
        findViewById(R.id.main_reward_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.layoutMainProgress).setVisibility(View.VISIBLE);
        // The interstitial button shows that ad; the other earn-more button shows the rewarded ad
        // through the manager.
        if (view.getId() == R.id.main_reward_EarnMoreInterstitial) adsManager.interstitialAd.showAd();
        else adsManager.showAd();
    }

    public void onCollectClick(View view) {
        // The email is read once, so both requests and the hash use the same value.
        String email = session.accountFields[0];
        findViewById(R.id.main_reward_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.layoutMainProgress).setVisibility(View.VISIBLE);
        // Two requests run in order. startSession returns a session token in its message. claim
        // then sends the five tokens together with that token and the SHA-1 hex of the token plus
        // the email.
        restClient.startSession(email).enqueue(new Callback<ClaimResponse>() {
            @Override
            public void onResponse(Call<ClaimResponse> call, Response<ClaimResponse> response) {
                ClaimResponse started = response.body();
                if (started == null || !"200".equals(started.getStatus())) {
                    onClaimFailed(started == null ? null : started.getMessage());
                    return;
                }
                String sessToken = started.getMessage();
                restClient.claim(email, claimAnswers[0], claimAnswers[1], claimAnswers[2], claimAnswers[3], claimAnswers[4],
                        sessToken, SessionDriver.sha1Hex(sessToken + email)).enqueue(new Callback<ClaimResponse>() {
                    @Override
                    public void onResponse(Call<ClaimResponse> call, Response<ClaimResponse> response) {
                        ClaimResponse claimed = response.body();
                        if (claimed == null || !"200".equals(claimed.getStatus())) {
                            onClaimFailed(claimed == null ? null : claimed.getMessage());
                            return;
                        }
                        // The reply's balance, news, level and XP overwrite the session fields and
                        // are saved before the screen is redrawn.
                        session.accountFields[1] = claimed.getTokens();
                        session.accountFields[6] = claimed.getNews();
                        session.levelFields[0] = claimed.getLevel();
                        session.levelFields[1] = claimed.getExp_points();
                        session.save();
                        showAccount();
                        Toast.makeText(MainActivity.this, claimed.getMessage(), Toast.LENGTH_LONG).show();
                        endRound();
                    }

                    @Override
                    public void onFailure(Call<ClaimResponse> call, Throwable error) {
                        onClaimFailed(null);
                    }
                });
            }

            @Override
            public void onFailure(Call<ClaimResponse> call, Throwable error) {
                onClaimFailed(null);
            }
        });
    }

    public final void onClaimFailed(String message) {
        // A null message means there was no usable reply, so the generic connection toast is
        // shown.
        if (message == null) Toast.makeText(this, R.string.toast_connection_error, Toast.LENGTH_LONG).show();
        else Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        findViewById(R.id.layoutMainProgress).setVisibility(View.GONE);
        // The user returns to the reward panel with the streak and tokens kept, so Collect can be
        // tapped again.
        findViewById(R.id.main_reward_MainLayout).setVisibility(View.VISIBLE);
    }

    /** The streak starts again and the watch button waits for the next ad. */
    public final void endRound() {
        // The streak and all five token slots start empty again before the main content returns.
        rewardState.streak = 0;
        claimAnswers = new String[5];
        showMainContent();
    }

    public final void showMainContent() {
        // newsMode is cleared on every return to the main content.
        adsManager.newsMode = false;
        findViewById(R.id.layoutMainProgress).setVisibility(View.GONE);
        findViewById(R.id.layoutMainContent).setVisibility(View.VISIBLE);
        if (adsManager.videoLoaded) refreshVideoButton(this);
    }

    /** Opens the account screen of the menu button, with the extras that the screens read. */
    public void onMenuClick(View view) {
        int id = view.getId();
        // Any id not listed here falls through to ConverterActivity.
        Class<?> screen = id == R.id.main_menu_Wallet ? WalletActivity.class
                : id == R.id.main_menu_History ? HistoryActivity.class
                : id == R.id.main_menu_Referrals ? ReferralActivity.class
                : id == R.id.main_menu_Challenges ? ChallengeActivity.class
                : id == R.id.main_menu_Tasks ? TaskCompletedActivity.class
                : id == R.id.main_menu_QuizzyB ? QuizzyBActivity.class
                : id == R.id.main_menu_Shortlinks ? ShortlinkActivity.class
                : id == R.id.main_menu_Surveys ? CPXSurveyActivity.class
                : ConverterActivity.class;
        String[] account = session.accountFields;
        // The referral code and the user id each go under two key spellings. The id is put once as
        // text and once as getUserId returns it.
        Intent intent = new Intent(this, screen)
                .putExtra("email", account[0])
                .putExtra("tokens", account[1])
                .putExtra("token_price", account[5])
                .putExtra("referral_code", account[4])
                .putExtra("referralCode", account[4])
                .putExtra("user_id", "" + session.getUserId())
                .putExtra("userID", session.getUserId())
                .putExtra("surveys", new Gson().toJson(cpxSurveys));
        // Only the wallet is opened for a result, which onActivityResult then reads.
        if (screen == WalletActivity.class) startActivityForResult(intent, WALLET_REQUEST);
        else startActivity(intent);
    }

    /** A paid withdrawal ("1-paid-balance") leaves the balance that the wallet returns. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != WALLET_REQUEST || data == null) return;
        // For example, "1-x-250" splits into 1, x and 250, and 250 becomes the balance. Any first
        // part other than 1 changes nothing.
        String[] result = data.getStringExtra("withdrawResult").split("-");
        if (result[0].equals("1")) {
            session.accountFields[1] = result[2];
            session.save();
            showAccount();
        }
    }
}
