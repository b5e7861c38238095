package com.lanbeza.freecryptotokenbtc.User;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CoinResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Allows user to share referral code/ see number of used referral code and the earning.
 *
 * Make an API call to get number of used referral code and the credited earn.
 */
public class ReferralActivity extends AppCompatActivity implements Callback<CoinResponse> {

    //user referral code, default value is kept when no extras are passed
    public String referralCode = "Undefined";
    //email used to get referral data
    public String email = "";

    /**
     * The title feature is requested before setContentView, which it must precede.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //hides the app title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //hides the time on top of the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_referral);

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException npe) {
        }

        setTitle(R.string.referral_title);

        //get referral details
        Bundle extras = getIntent().getExtras();
        // When extras exist but lack a key, getString returns null, which replaces the default
        // referral code or the empty email.
        if (extras != null) {
            //referral code
            referralCode = extras.getString("referralCode");
            //user email
            email = extras.getString("email");

            //display referral code
            TextView t = findViewById(R.id.activity_referral_ReferralCodeText);
            t.setText(referralCode);

            //the following code will call the API to get user earning on each used referral code
            //retrofit init with the service API
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(RestClient.baseUrl("https://service.example/api/btc/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            //retrofit api interface
            RestClient api = retrofit.create(RestClient.class);
            //get referral details
            Call<CoinResponse> call = api.getReferralEarnings(email);
            // enqueue returns at once, and Retrofit calls onResponse or onFailure on the main
            // thread, so they update views directly. Without extras no request is made and the
            // loading layout stays up.
            call.enqueue(ReferralActivity.this);
        }

        //add app lovin adds
        AppLovinSdk.initializeSdk(this);
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        LinearLayout adLayout = findViewById(R.id.activity_referral_AdView);
        adLayout.addView(adView);
        // A static nested listener keeps a reference to the ad view only, with no implicit
        // reference to the activity.
        adView.setAdLoadListener(new ReferralAdListener(adView));

        //load ad
        adView.loadNextAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //back button callback
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }

    //copy user referral code when copy button is pressed
    public void onCopyClick(View v) {

        // The button is disabled after the first copy, so the code is copied once per activity
        // instance.
        String copyText = referralCode;
        ClipboardManager cb = (ClipboardManager) ReferralActivity.this.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Referral code", copyText);
        cb.setPrimaryClip(clip);

        Button b = findViewById(R.id.activity_referral_CopyBtn);
        b.setEnabled(false);
        b.setText(R.string.referral_code_copied);
    }

    /**
     * Called when the API returns response
     *
     * @param call the API call
     * @param response the API respond
     */
    @Override
    public void onResponse(Call<CoinResponse> call, Response<CoinResponse> response) {

        //change layouts visibility
        findViewById(R.id.activity_referral_LoadingLayout).setVisibility(View.GONE);
        // Layouts are swapped before any check, so the content shows even for an error response,
        // with the totals text left as the layout defines it.
        findViewById(R.id.activity_referral_ReferralContent).setVisibility(View.VISIBLE);

        if (response.isSuccessful()) {
            CoinResponse coinResponse = response.body();
            TextView t = findViewById(R.id.activity_referral_TotalReferrals);

            //success, user details can be retrieved
            if (coinResponse != null  && coinResponse.getStatus().equals("200")) {
                // The status checked here is the "200" string in the response body, separate from
                // the HTTP code checked above. The message holds count and earnings separated by
                // '-', so "3-150" shows "3 friends used your code, and earned you 150 ECoins". It
                // needs at least two fields.
                String[] messageArray = coinResponse.getMessage().split("-");
                if (messageArray.length > 1) {
                    t.setText(messageArray[0] + " friends used your code, and earned you "
                            + messageArray[1] + " ECoins");
                }
            }
        }
    }

    /**
     * Called when the API request fails
     *
     * @param call the API call
     * @param t the API respond throwable
     */
    @Override
    public void onFailure(Call<CoinResponse> call, Throwable t) {
        //hide loading and show the content
        findViewById(R.id.activity_referral_LoadingLayout).setVisibility(View.GONE);
        // A failed request shows the content without any error message.
        findViewById(R.id.activity_referral_ReferralContent).setVisibility(View.VISIBLE);
    }

    //cancel button override
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Ad load listener, shows or hides the ad view
     */
    private static class ReferralAdListener implements AppLovinAdLoadListener {

        /**
         * Set once in the constructor; the listener only changes this view's visibility.
         */
        private AppLovinAdView adView;

        private ReferralAdListener(AppLovinAdView adView) {
            this.adView = adView;
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {

            adView.setVisibility(View.VISIBLE);
        }

        @Override
        public void failedToReceiveAd(int i) {

            //ad can't be served, hide the ad view
            adView.setVisibility(View.GONE);
        }
    }
}
