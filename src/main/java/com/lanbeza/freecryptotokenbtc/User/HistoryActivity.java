/*
 * Lists the user's withdrawals from a locally stored history string and adds a banner ad. onCreate
 * reads the preference "his" and shows a fixed empty message when it is blank. Otherwise it parses
 * comma-separated records into parallel amounts and dates arrays and hands them to a
 * DualListAdapter for the list view. The ad listener shows or hides the ad container depending on
 * whether an ad arrives, and the up button finishes the activity.
 */
package com.lanbeza.freecryptotokenbtc.User;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.lanbeza.freecryptotokenbtc.R;

import app.adapter.DualListAdapter;
import storage.PreferenceStore;

/**
 * Shows user withdrawn amount.
 *
 * Change the layout depending from the history contents.
 */
public class HistoryActivity extends AppCompatActivity {

    //withdrawn amount array
    public String[] amounts, dates;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //hides the app title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //hides the time on top of the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_history);

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException npe) {
        }

        //get local history
        String history = PreferenceStore.getString(this, "his");
        TextView t = findViewById(R.id.textviewHistory);
        t.setSingleLine(false);

        // Empty
        if (history.equals("")) {
            t.setText(R.string.history_empty);
        }
        //has withdrawn
        else {
            // Records are split on ',' and fields on '-'; for example the record "w-25-Y-M-DDx"
            // gives "25 ECoins" and "Sent to Coinbase - DD/M/Y".
            String[] historyElems = history.split(",");
            // Both arrays are sized to the record count, so any slot past the final index stays
            // null if a record is skipped.
            amounts = new String[historyElems.length];
            dates = new String[historyElems.length];
            int index = 0;
            for (String w: historyElems) {
                String[] record = w.split("-");

                // String.split drops trailing empty strings, so only a record made solely of '-'
                // has zero fields; the next lines still need five fields and a field 4 of at least
                // two characters.
                if (record.length>0) {
                    //amount
                    amounts[index] = record[1] + " ECoins";
                    //date 2-year 3-month 4-day
                    dates[index] = "Sent to Coinbase - " + record[4].substring(0,2) + "/" + record[3] + "/" + record[2];
                    index++;
                }
            }

            // The adapter is set even when no record was parsed.
            DualListAdapter dualListAdapter = new DualListAdapter(HistoryActivity.this, amounts, dates);
            ListView lv = findViewById(R.id.activity_history_ListView);
            lv.setAdapter(dualListAdapter);

            // The message view is hidden only when at least one record was parsed; otherwise it
            // stays visible but blank after the next line.
            if (index>0) {
                t.setVisibility(View.GONE);
            }
            t.setText("");
        }

        setTitle(R.string.history_title);

        //permits request from the thread
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts every StrictMode check for the main thread.
        StrictMode.setThreadPolicy(tp);

        //add app lovin adds
        AppLovinSdk.initializeSdk(this);
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        LinearLayout adLayout = findViewById(R.id.activity_history_AdView);
        adLayout.addView(adView);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

                // A null lookup makes the callback return without touching visibility.
                if (null == findViewById(R.id.activity_history_AdView)) {
                    return;
                }
                findViewById(R.id.activity_history_AdView).setVisibility(View.VISIBLE);
            }

            @Override
            public void failedToReceiveAd(int i) {

                if (null == findViewById(R.id.activity_history_AdView)) {
                    return;
                }

                findViewById(R.id.activity_history_AdView).setVisibility(View.GONE);
            }
        });

        //load ad
        adView.loadNextAd();

        // Not guarded like the hide call above, so an action bar must exist here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //back button callback
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }
}
