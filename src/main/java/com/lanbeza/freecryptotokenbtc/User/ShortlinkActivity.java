/*
 * Shows a screen that fetches a user's available shortlinks and their daily, weekly and monthly
 * challenge progress from a REST service, and lets the user claim finished challenges. onCreate
 * reads the user id from the launching intent and starts loadShortlinks, which parses one
 * delimited message into parallel arrays for a grid adapter and fills three challenge cards. Main,
 * challenge, info, loading and error layouts share the screen. The show methods switch which one
 * is visible and keep three tab flags in step, and updateTabButtons repaints the tab buttons from
 * those flags. Tab clicks are ignored until one load has succeeded.
 */
package com.lanbeza.freecryptotokenbtc.User;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ShortlinkAdapter;
import app.shortlink.ShortlinkDispatcher;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CoinResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The public methods that take a single View have the signature that layout onClick attributes
 * require, so they serve as click handlers for the tabs, the refresh control and the claim
 * buttons.
 */
public class ShortlinkActivity extends AppCompatActivity {

    //Retrofit
    public RestClient restClient;

    //User Data
    public int userId;
    /**
     * Used when the intent has no extras; any id below 1, this one included, makes onCreate finish
     * the activity before any request is made.
     */
    public static final int DEFAULT_USER_ID = 0;

    //Shortlinks Data (Arrays)
    public String[] coinAmounts;
    /**
     * coinAmounts, linkIds, viewCounts and linkHashes are parallel arrays: index k always refers
     * to the k-th '@'-separated link row of the last successful load, and all four are reallocated
     * together on each load.
     */
    public String[] linkIds;
    public String[] viewCounts;
    public String[] linkHashes;
    /**
     * Holds the '#'-separated challenge entries from the part of the message after ';', one per
     * card, each still in 'count-status-reward-limit' form.
     */
    public String[] challengeData;

    /*Saves the status of the visible layout*/
    public Boolean mainTabActive = true;
    /**
     * After any show method runs, at most one of the three tab flags is true; updateTabButtons
     * relies on this and checks them in main, challenge, info order.
     */
    public Boolean challengeTabActive = false;
    public Boolean infoTabActive = false;
    /**
     * Stays false until the first response with status 200 has been parsed, so a failed first load
     * leaves the tabs dead; a later failed reload never sets it back to false.
     */
    public Boolean linksLoaded = false;

    /*Network methods*/

    public void loadShortlinks() {
        Log.d("MAIN", "Getting Shortlinks... with USERID: " + this.userId);
        //Obtain shortlinks from server
        String endpoint = "https://service.example/api/btc/";
        // A fresh Retrofit instance and client are built on every call and stored in restClient,
        // replacing any earlier one; GsonConverterFactory turns the JSON body into a CoinResponse.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(RestClient.baseUrl(endpoint))
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        restClient = retrofit.create(RestClient.class);
        Call<CoinResponse> caller = restClient.getShortlinksAvailable(String.valueOf(this.userId));
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so they can touch views directly.
        caller.enqueue(new Callback<CoinResponse>() {
            @Override
            public void onResponse(Call<CoinResponse> call, final Response<CoinResponse> response) {
                // isSuccessful covers HTTP 2xx only, and any other reply goes straight to the
                // error layout; the status parsed below is a separate field inside the body.
                if (response.isSuccessful()) {
                    Log.d("MAIN", "SUCCESS: SHORTLINKS Obtained.");
                    CoinResponse r = response.body();
                    if (r == null) {
                        showErrorState();
                    } else {
                        // The body's status is a string parsed to int: 201 shows the server's
                        // message as a toast and then the error layout, 500 goes to the error
                        // layout silently, 200 carries data, and anything else counts as an error.
                        int codeToInt = Integer.parseInt(r.getStatus());
                        if (codeToInt == 201 || codeToInt == 500) {
                            if (codeToInt == 201)    {
                                String toastMsg = r.getMessage();
                                Toast.makeText(ShortlinkActivity.this, toastMsg, Toast.LENGTH_LONG).show();
                            }
                            //Error
                            showErrorState();
                        } else if (codeToInt == 200) {
                            //Everything is fine:
                            //Message format -> SHORTLINKS_ROW;CHALLENGE_ROW
                            String[] campaignRows = r.getMessage().split(";");
                            // Example message
                            // '3-50-10-ab@4-20-7-cd;7-0-100-5#2-0-500-20#1-1-2000-50' splits on
                            // ';' into link rows and challenge entries, and the challenge part
                            // splits on '#' into three entries.
                            challengeData = campaignRows[1].split("#");

                            // The title array and the four view id arrays are aligned by index, so
                            // challengeData[i] fills card i: 0 daily, 1 weekly, 2 monthly.
                            String[] title = new String[]{"Daily", "Weekly", "Monthly"};
                            int[] textViewTitle = new int[]{R.id.shortlink_challenge_daily_title, R.id.shortlink_challenge_weekly_title, R.id.shortlink_challenge_monthly_title};
                            int[] textViewReward = new int[]{R.id.challenge_daily_rewardText, R.id.challenge_weekly_rewardText, R.id.challenge_monthly_rewardText};
                            int[] textViewCount = new int[]{R.id.challenge_daily_countText, R.id.challenge_weekly_countText, R.id.challenge_monthly_countText};
                            int[] claimButton = new int[]{R.id.challenge_daily_claimBtn, R.id.challenge_weekly_claimBtn, R.id.challenge_monthly_claimBtn};

                            for (int i = 0; i < challengeData.length; i++) {
                                TextView title_tv = findViewById(textViewTitle[i]);
                                TextView reward_tv = findViewById(textViewReward[i]);
                                TextView count_tv = findViewById(textViewCount[i]);
                                Button statusButton = findViewById(claimButton[i]);

                                // With entry '7-0-100-5' the card reads 'Daily: Complete 5
                                // shortlinks', 'Reward: +100 ECoins' and 'You have: 7/5'.
                                String[] challengeDailyData = challengeData[i].split("-");
                                /*0 -> current count, 1 -> challenge_status ("1" means claimed, "0" means not claimed),
                                * 2 -> total reward, 3 -> min completion limit*/

                                title_tv.setText(title[i] + ": Complete " + challengeDailyData[3] + " shortlinks");
                                reward_tv.setText("Reward: +" + challengeDailyData[2] + " ECoins");
                                count_tv.setText("You have: " + challengeDailyData[0] + "/" + challengeDailyData[3]);

                                int counterCount = Integer.parseInt(challengeDailyData[0]);
                                int minLimit = Integer.parseInt(challengeDailyData[3]);

                                // Every button is first reset to the disabled look and 'Complete
                                // more shortlinks', so a reload never keeps a CLAIM state from an
                                // earlier load; the checks below only change it from there.
                                disableButton(statusButton);
                                statusButton.setText("Complete more shortlinks");

                                // The button becomes claimable only when the count has reached the
                                // limit and status is '0': '7-0-100-5' shows CLAIM, while
                                // '3-0-100-5' stays disabled.
                                if (counterCount >= minLimit && challengeDailyData[1].equals("0")) {
                                    //You can claim the reward:
                                    statusButton.setTextColor(getColor(R.color.colorWhite));
                                    statusButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorAccent)));
                                    statusButton.setEnabled(true);

                                    statusButton.setText("CLAIM");
                                }
                                // Status '1' changes only the text; the button stays disabled from
                                // the reset above, whatever the count.
                                if (challengeDailyData[1].equals("1")) {
                                    //Already claimed:
                                    statusButton.setText("CLAIMED!");
                                }
                            } //Challenge info

                            //Parse the shortlinks info
                            String[] shortlinksRows = campaignRows[0].split("@");
                            coinAmounts = new String[shortlinksRows.length];
                            viewCounts = new String[shortlinksRows.length];
                            linkIds = new String[shortlinksRows.length];
                            linkHashes = new String[shortlinksRows.length];
                            int k = 0;
                            for (String sl : shortlinksRows) {
                                // Row '3-50-10-ab' yields coinAmounts '+50 Ecoins', viewCounts
                                // 'Views: 10', linkIds '3' and linkHashes 'ab' at the same index
                                // k.
                                String[] data = sl.split("-");
                                /*data[0] -> id , data[1] -> coins , data[2] -> viewCount , data[3] -> hash*/
                                coinAmounts[k] = "+" + data[1] + " Ecoins";
                                viewCounts[k] = "Views: " + data[2];
                                linkIds[k] = data[0];
                                linkHashes[k] = data[3];
                                k++;
                            }
                            // A new adapter replaces the grid's previous one on each successful
                            // load, so the grid always shows the arrays just built; the arrays go
                            // in coin, view, id order.
                            ShortlinkAdapter adapterLinks = new ShortlinkAdapter(ShortlinkActivity.this, coinAmounts, viewCounts, linkIds, new ShortlinkDispatcher(ShortlinkActivity.this));
                            GridView adList = findViewById(R.id.shortlink_GridView);
                            adList.setAdapter(adapterLinks);
                            // Set before showMainState so the tab handlers accept clicks from here
                            // on.
                            linksLoaded = true;
                            showMainState();
                        } else {
                            //Code with unknown number, error state:
                            showErrorState();
                        }
                    } //Right Network Response
                } else {
                    //Unsuccessful response, show error screen (don't close!)
                    showErrorState();
                }
            }

            @Override
            public void onFailure(Call<CoinResponse> call, Throwable t) {
                //There was a network error, show error screen (don't close!)
                Log.d("MAIN", "ERROR: Can't connect to server");
                // A transport or body conversion failure ends in the same error layout as a bad
                // status, and the activity stays open instead of finishing.
                showErrorState();
            }
        });
    }

    public void claimChallenge(final View v) {
        // The clicked view must be a Button and must carry a tag; the tag's string form is sent as
        // the challenge identifier along with the user id, and this same button is updated if the
        // claim succeeds.
        final Button clickedClaimButton = (Button) v;
        String challengeTag = v.getTag().toString();
        //Show Loading Screen
        showLoading("Claiming challenge...");
        //Call the challenges method
        String endpoint = "https://service.example/api/btc/";
        // Same per-call Retrofit setup as loadShortlinks; restClient is overwritten again.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(RestClient.baseUrl(endpoint))
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        restClient = retrofit.create(RestClient.class);
        Call<CoinResponse> caller = restClient.claimChallenge(challengeTag, String.valueOf(this.userId));
        caller.enqueue(new Callback<CoinResponse>() {
            @Override
            public void onResponse(Call<CoinResponse> call, Response<CoinResponse> response) {
                // Every failure path (non-2xx, empty body, status other than 200, transport error)
                // returns to the challenge layout with the same generic toast and leaves the
                // button untouched, so it can be tapped again.
                if (response.isSuccessful()) {
                    CoinResponse r = response.body();
                    if (r == null) {
                        showChallengeState();
                        Toast toast = Toast.makeText(ShortlinkActivity.this, "Error claiming the reward, try again later", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (Integer.parseInt(r.getStatus()) == 200) {
                            //Format => Status(1-Ok)-MESSAGE
                            String res = r.getMessage();
                            // A 200 message has the form flag-text: '1-Reward claimed' marks the
                            // button CLAIMED! and disables it, while '0-Not enough links' only
                            // shows 'Not enough links'. Only the text up to a second '-' reaches
                            // the toast.
                            String[] message = res.split("-");
                            if (message[0].equals("1")) {
                                clickedClaimButton.setText("CLAIMED!");
                                disableButton(clickedClaimButton);
                            }
                            //Finish
                            res = message[1];
                            // Runs on every outcome so the loading layout shown at the start of
                            // the claim is always hidden before the toast.
                            showChallengeState();
                            Toast toast = Toast.makeText(ShortlinkActivity.this, res, Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            //Unknown Error
                            showChallengeState();
                            Toast toast = Toast.makeText(ShortlinkActivity.this, "Error claiming the reward, try again later", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                } else {
                    showChallengeState();
                    Toast toast = Toast.makeText(ShortlinkActivity.this, "Error claiming the reward, try again later", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<CoinResponse> call, Throwable t) {
                showChallengeState();
                Toast toast = Toast.makeText(ShortlinkActivity.this, "Error claiming the reward, try again later", Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /*Helper Methods (UI)*/

    /*Disable buttons*/
    public void disableButton(Button buttonToDisable) {
        // Disabled look is black text on the default background tint; the CLAIM branch in
        // loadShortlinks reverses all three settings.
        buttonToDisable.setTextColor(getColor(R.color.colorBlack));
        //Change Color
        buttonToDisable.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        buttonToDisable.setEnabled(false);
    }

    /*Custom layout methods*/
    public void showErrorState() {
        //Hide other layouts
        findViewById(R.id.shortlink_ChallengeLayout).setVisibility(View.GONE);
        // The tab flags are left as they were, so the tab that was last active still counts as
        // active for the tab handlers.
        findViewById(R.id.shortlink_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_loadingLayout).setVisibility(View.GONE);
        //Show this
        findViewById(R.id.shortlink_ErrorLayout).setVisibility(View.VISIBLE);
    }

    public void showMainWithToast(String message) {
        // Switches to main first, so the toast appears over the main layout with the tab flags
        // already set.
        showMainState();
        //Toast
        Toast toast = Toast.makeText(ShortlinkActivity.this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public void showLoading(String loadingString) {
        // The tab flags are not changed here; whichever show method runs after the request decides
        // the tab.
        TextView loading_text = findViewById(R.id.shortlink_loading_textview);
        loading_text.setText(loadingString);
        //Hide the other layouts
        findViewById(R.id.shortlink_ChallengeLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_ErrorLayout).setVisibility(View.GONE);
        //Show this
        findViewById(R.id.shortlink_loadingLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Sets the flags and visibility together but does not repaint the tab buttons, so tab click
     * handlers also call updateTabButtons.
     */
    public void showMainState() {
        //Now Main is selected
        mainTabActive = true;
        challengeTabActive = false;
        infoTabActive = false;
        //Hide other layouts
        findViewById(R.id.shortlink_ChallengeLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_ErrorLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_loadingLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_InfoLayout).setVisibility(View.GONE);
        //Show main
        findViewById(R.id.shortlink_MainLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Every claim attempt also ends here to leave the loading layout, which is why a claim always
     * returns to the challenge tab.
     */
    public void showChallengeState() {
        mainTabActive = false;
        challengeTabActive = true;
        infoTabActive = false;
        //Hide other layouts
        findViewById(R.id.shortlink_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_ErrorLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_loadingLayout).setVisibility(View.GONE);
        findViewById(R.id.shortlink_InfoLayout).setVisibility(View.GONE);
        //Show challenge
        findViewById(R.id.shortlink_ChallengeLayout).setVisibility(View.VISIBLE);
    }

    /*AppCompatActivity methods*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Create View
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView or the framework throws;
        // these flags keep the screen on and hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shortlink);
        // getSupportActionBar can return null, and the NullPointerException that hide() then
        // raises is swallowed.
        try {
            this.getSupportActionBar().hide();
        } catch (NullPointerException ignored) {
        }

        userId = DEFAULT_USER_ID;

        // With no extras, or no 'userID' key, userId ends up 0 (the default getInt returns), which
        // the check below rejects.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getInt("userID");
        }

        // Returning right after finish keeps loadShortlinks from starting a request for a
        // finishing activity.
        if (userId < 1) {
            //User ID doesnt exists (invalid)
            finish();
            return;
        }
        loadShortlinks();
    }

    /*Layout buttons listeners*/

    public void updateShortlinkLinks(View v) {
        // Refresh handler: the loading layout hides the old grid while the request runs, and
        // loadShortlinks then ends on the main or error layout.
        showLoading(getString(R.string.shortlink_loading_text));
        loadShortlinks();
    }

    public void showMainLayout(View v) {
        // All three tab handlers ignore clicks until linksLoaded is true and do nothing when their
        // tab is already active, so repeated taps cause no repaint.
        if (!linksLoaded) {
            //Do Nothing
        } else {
            if (!mainTabActive) {
                mainTabActive = true;
                showMainState();
                updateTabButtons();
            }
        }
    }

    public void showChallengeLayout(View v) {
        if (!linksLoaded) {
            //Do Nothing
        } else {
            if (!challengeTabActive) {
                showChallengeState();
                updateTabButtons();
            }
        }
    }

    public void showInfoLayout(View v) {
        if (!linksLoaded) {
            //Do Nothing
        } else {
            if (!infoTabActive) {
                // Info has no show helper of its own, so the flags and visibility are set inline
                // here in the same pattern as showMainState and showChallengeState.
                mainTabActive = false;
                challengeTabActive = false;
                infoTabActive = true;
                //Hide other layouts
                findViewById(R.id.shortlink_MainLayout).setVisibility(View.GONE);
                findViewById(R.id.shortlink_ErrorLayout).setVisibility(View.GONE);
                findViewById(R.id.shortlink_loadingLayout).setVisibility(View.GONE);
                findViewById(R.id.shortlink_ChallengeLayout).setVisibility(View.GONE);
                //Show info
                findViewById(R.id.shortlink_InfoLayout).setVisibility(View.VISIBLE);
                //Update buttons color
                updateTabButtons();
            }
        }
    }

    /*Tab updating */

    public void updateTabButtons() {
        //Obtain buttons
        Button b1 = findViewById(R.id.shortlink_MainLayoutBtn);
        // b1, b2 and b3 are the main, challenge and info tab buttons; the active one gets white
        // text on the primary tint, and the other two get the same black on default look as
        // disableButton without being disabled.
        Button b2 = findViewById(R.id.shortlink_ChallengeLayoutBtn);
        Button b3 = findViewById(R.id.shortlink_InfoLayoutBtn);

        //Check where to update
        if (mainTabActive) {
            //No need to check others (they can't be true simultaneously)
            b1.setTextColor(getColor(R.color.colorWhite));
            b1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            //others
            b2.setTextColor(getColor(R.color.colorBlack));
            b2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
            b3.setTextColor(getColor(R.color.colorBlack));
            b3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        } else if (challengeTabActive) {
            b2.setTextColor(getColor(R.color.colorWhite));
            b2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            //others
            b1.setTextColor(getColor(R.color.colorBlack));
            b1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
            b3.setTextColor(getColor(R.color.colorBlack));
            b3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        } else if (infoTabActive) {
            b3.setTextColor(getColor(R.color.colorWhite));
            b3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            //others
            b1.setTextColor(getColor(R.color.colorBlack));
            b1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
            b2.setTextColor(getColor(R.color.colorBlack));
            b2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        }

    }
}
