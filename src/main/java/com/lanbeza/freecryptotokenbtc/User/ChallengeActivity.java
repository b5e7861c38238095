package com.lanbeza.freecryptotokenbtc.User;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.DualListAdapter;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CoinResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * User challenges list.
 *
 * Makes an API call and retrieves a list containing challenge details and whether
 * the user finished each challenge or not.
 */
public class ChallengeActivity extends AppCompatActivity implements Callback<CoinResponse> {

    /**
     * Stays empty when the activity starts without extras, and then no request is sent.
     */
    public String email = "";
    //user challenge array
    public String[] titles, subtitles;

    /**
     * requestWindowFeature has to run before setContentView, since a window feature cannot be
     * requested once content has been added.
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
        setContentView(R.layout.activity_challenge);

        // A null action bar makes this call throw, and the exception is swallowed here so the
        // screen still opens.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException npe) {
        }

        setTitle(R.string.challenge_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //get challenge details
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested, so the loading text keeps showing.
        if (extras != null) {
            email = extras.getString("email");

            //retrofit init with the service API
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(RestClient.baseUrl("https://service.example/api/btc/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            //retrofit api interface
            RestClient api = retrofit.create(RestClient.class);
            //gets user challenges
            Call<CoinResponse> call = api.getChallenges(email);
            // enqueue returns at once. Retrofit delivers onResponse or onFailure on the Android
            // main thread, so the callbacks may touch views directly.
            call.enqueue(ChallengeActivity.this);
        }
    }

    /**
     * Called when the API returns response
     *
     * @param call the API call
     * @param response the API respond
     */
    @Override
    public void onResponse(Call<CoinResponse> call, Response<CoinResponse> response) {

        if (response.isSuccessful()) {
            // Only HTTP 200 is parsed. Any other successful code skips straight to hiding the
            // loading text.
            if (response.code() == 200) {
                // Records are separated by '#' and fields by '-', in the order name, link, reward,
                // done flag. A record with fewer than four fields is skipped, and no field may
                // contain '-', or the positions shift. For example "Quiz-q1-5-1#Share-s2-10-0"
                // gives "Quiz - DONE!" with "Reward: +5 ECoins", and "Share - s2" with "Reward: +10
                // ECoins".
                String[] challengeTemp = response.body().getMessage().split("#");
                titles = new String[challengeTemp.length];
                subtitles = new String[challengeTemp.length];
                int index = 0;
                //get challenges details
                for (String challengeText : challengeTemp) {
                    String[] challengeDetails = challengeText.split("-");
                    if (challengeDetails.length < 4) continue;
                    //name
                    titles[index] = challengeDetails[0];
                    //completed
                    if (challengeDetails[3].equals("1")) {
                        titles[index] = titles[index] + " - DONE!";
                    }
                    //link
                    else {
                        titles[index] = titles[index] + " - " + challengeDetails[1];
                    }
                    //reward
                    subtitles[index] = "Reward: +" + challengeDetails[2] + " ECoins";
                    index++;
                }
                if (index > 0) {
                    //set the user challenges with the custom challenges list
                    DualListAdapter dualListAdapter = new DualListAdapter(ChallengeActivity.this, titles, subtitles);
                    ListView lv = findViewById(R.id.activity_challenge_ListView);
                    lv.setAdapter(dualListAdapter);
                }
            }
        }

        // Runs for every response, successful or not. On failure the text stays visible and shows
        // the error string instead.
        findViewById(R.id.activity_challenge_LoadingChallengesTextview)
                .setVisibility(View.GONE);
    }

    /**
     * Called when the API request fails
     *
     * @param call the API call
     * @param t the API respond throwable
     */
    @Override
    public void onFailure(Call<CoinResponse> call, Throwable t) {

        ((TextView)findViewById(R.id.activity_challenge_LoadingChallengesTextview))
                .setText(R.string.challenge_fail_to_load);
    }
}
