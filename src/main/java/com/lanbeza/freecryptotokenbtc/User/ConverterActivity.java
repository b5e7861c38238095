/*
 * Sets up a full-screen screen that shows a banner ad and prepares a Retrofit client for the
 * Cryptonator ticker API. onCreate does the work in order: window flags and layout, then the ad
 * view and its load listener, then, only when the starting intent carries extras, it parses the
 * passed token count and price, zeroes a four-slot prices array and builds the client into the api
 * field. The up button just finishes the activity.
 */
package com.lanbeza.freecryptotokenbtc.User;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the ECoins value.
 *
 * Sets up an API client for Cryptonator.
 */
public class ConverterActivity extends AppCompatActivity {

    //API interface
    public RestClient api;
    //prices array
    public double[] prices;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //hides the app title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hides the time on top of the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs after requestWindowFeature and the window flags, since Android only accepts window
        // features requested before content is set.
        setContentView(R.layout.activity_converter);

        // The catch covers the case where no support action bar exists, so the screen still opens.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException npe) {
        }

        setTitle("ECoins value");

        //permits request from the thread
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts every StrictMode check for this thread, so network or disk work on the
        // main thread is not flagged.
        StrictMode.setThreadPolicy(tp);

        //add app lovin adds
        AppLovinSdk.initializeSdk(this);
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        LinearLayout adLayout = findViewById(R.id.activity_converter_AdView);
        adLayout.addView(adView);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

                // A null lookup makes the callback return without touching visibility.
                if (null == findViewById(R.id.activity_converter_AdView)) {
                    return;
                }
                findViewById(R.id.activity_converter_AdView).setVisibility(View.VISIBLE);
            }

            @Override
            public void failedToReceiveAd(int i) {

                if (null == findViewById(R.id.activity_converter_AdView)) {
                    return;
                }

                findViewById(R.id.activity_converter_AdView).setVisibility(View.GONE);
            }
        });

        //load ad
        adView.loadNextAd();

        //get ECoins to convert
        double tokens = 0;
        //get coin price
        double tokenPrice = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both extras must hold numeric strings, as Double.parseDouble throws on anything else
            // and onCreate stops here.
            tokens = Double.parseDouble(extras.getString("tokens"));
            tokenPrice = Double.parseDouble(extras.getString("token_price"));

            //init prices array
            prices = new double[4];
            for (int i=0; i<prices.length; i++) {
                prices[i] = 0;
            }

            //retrofit init with https://api.cryptonator.com/api/ticker/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(RestClient.baseUrl("https://api.cryptonator.com/api/ticker/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // api is set only when extras were present, and otherwise stays null.
            api = retrofit.create(RestClient.class);
        }

        // Not wrapped like the hide call above, so this line needs an action bar to exist.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //back button callback
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }
}
