/*
 * Shows a user's task history from a REST call and offers a launcher for another app. onCreate
 * requests the history for the email extra through Retrofit and receives the reply in this class's
 * own Callback methods. onResponse parses a comma-separated message into two parallel arrays for a
 * DualListAdapter. A failure, a non-success reply or an empty result shows the empty-history text.
 * onTaskClick switches between the available-tasks and history layouts and tracks which one is
 * shown in showingHistory.
 */
package com.lanbeza.freecryptotokenbtc.User;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;
import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.ClaimResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import app.adapter.DualListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TaskCompletedActivity extends AppCompatActivity implements Callback<ClaimResponse> {

    /**
     * Parallel to historyDates: entry n of each array describes the same history item.
     */
    public String[] coinLabels ;
    public String[] historyDates ;
    /**
     * false means the available-tasks layout is showing; it is flipped at the end of each
     * onTaskClick.
     */
    public boolean showingHistory=false;

    public RestClient restClient;
    public Retrofit retrofit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_task);

        // If there is no support action bar, the null dereference is caught and hiding is skipped.
        try{
            getSupportActionBar().hide();
        }catch (NullPointerException ignored){}

        TextView historyTextView = findViewById(R.id.textviewTaskCompleted);

            historyTextView.setSingleLine(false);

            historyTextView.setText(R.string.task_loading_history);



        Bundle data = getIntent().getExtras();

        // With no extras, no request is sent and the loading text stays on screen.
        if (data != null)
        {
            retrofit = new Retrofit.Builder()
                    .baseUrl(RestClient.baseUrl("https://rewards.example/api/btc/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            restClient = retrofit.create(RestClient.class);

            // A missing email key yields null, which is passed to gettaskhistory unchanged.
            String email = data.getString("email");


            // Retrofit on Android runs the call off the main thread and delivers onResponse or
            // onFailure back on it.
            restClient.gettaskhistory(email).enqueue(this);
        }
        setTitle(R.string.task_title);

        // permitAll lifts every StrictMode thread check for this thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AppLovinSdk.initializeSdk( this );

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView quizzyb = findViewById(R.id.tasktextviewquizzyb);
       // getLaunchIntentForPackage returns null when the package is not installed or has no
       // launcher activity, and that decides the label.
       boolean isQuizzyBInstalled = (getPackageManager().getLaunchIntentForPackage("com.lanbeza.quizzyb") != null);
       if(isQuizzyBInstalled)
           quizzyb.setText(R.string.task_open_quizzy_b);
    }

    @Override
    public void onFailure(Call<ClaimResponse> call, Throwable t) {
        TextView historyTextView = findViewById(R.id.textviewTaskCompleted);

        historyTextView.setText(R.string.task_empty);
    }

    /**
     * Launches the other app if a launch intent exists; otherwise it opens the app's store listing
     * through a market: URI.
     */
    public void onQuizzyBClick(View view){

        Intent myAppLaunchIntent = getPackageManager().getLaunchIntentForPackage("com.lanbeza.quizzyb");
        if(myAppLaunchIntent == null){
            myAppLaunchIntent = new Intent(Intent.ACTION_VIEW);
            myAppLaunchIntent.setData(Uri.parse("market://details?id=com.lanbeza.quizzyb"));
        }
        myAppLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppLaunchIntent);

    }

    @Override
    public void onResponse(Call<ClaimResponse> call, Response<ClaimResponse> response) {
        Log.d("TASKCOMPLETEDACTIVITY","RESPONSE SUCCESSFULL");
        // Any non-2xx reply takes the else branch and shows the empty text.
        if(response.isSuccessful()) {
            ClaimResponse claimResponse = response.body();
            TextView historyTextView = findViewById(R.id.textviewTaskCompleted);

            // The status string in the body, not the HTTP code, is what marks an empty history
            // here.
            if (claimResponse.getStatus().equals("201"))
            {
                historyTextView.setText(R.string.task_empty);
            } else {
                // Both arrays are sized to the number of comma-separated entries, which is the
                // most that can be filled.
                coinLabels = claimResponse.getMessage().split(",");
                coinLabels = new String[coinLabels.length];
                historyDates = claimResponse.getMessage().split(",");
                historyDates = new String[historyDates.length];
                String[] prefix = claimResponse.getMessage().split(",");
                int i=0;
                // Each entry is dash-separated: label, coins, then the date parts
                for (String item:prefix){
                    // Entry "Quiz-50-YYYY-MM-DDxx" splits into five parts and gives "+50 ECoins"
                    // and "Quiz  DD/MM/YYYY". Entries with fewer parts, or a day shorter than two
                    // characters, are skipped and don't advance i.
                    String[] sp= item.split("-");
                    if(sp.length>4 && sp[4].length()>1){
                        coinLabels[i]="+"+sp[1]+" ECoins";
                        historyDates[i]=sp[0]+"  "+sp[4].substring(0,2)+"/"+sp[3]+"/"+sp[2];
                        i++;
                    }
                }



               // i counts the entries that parsed; when none did, the empty text stays in place of
               // the list.
               if(i>0) {
                                      TextView vtTextView = findViewById(R.id.textviewTaskCompleted);
                    vtTextView.setVisibility(View.GONE);

                    DualListAdapter adapter = new DualListAdapter(this, coinLabels, historyDates);

                    ListView listView = findViewById(R.id.layoutTaskList);
                    listView.setAdapter(adapter);


                }else{

                    historyTextView.setText(R.string.task_empty);
                }


            }
        }else{
            TextView historyTextView = findViewById(R.id.textviewTaskCompleted);

            historyTextView.setText(R.string.task_empty);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Swaps which of the two layouts is visible and relabels the button with the action that would
     * swap back.
     */
    public  void onTaskClick(View view){
        Button btnchange = findViewById(R.id.taskbtnchange);
        if ( showingHistory )
        {

            findViewById(R.id.layoutTaskAvailable).setVisibility(View.VISIBLE);
            findViewById(R.id.layouttaskhistory).setVisibility(View.GONE);
            btnchange.setText(R.string.task_btn_task_history);
        }
        else{

            findViewById(R.id.layoutTaskAvailable).setVisibility(View.GONE);
            findViewById(R.id.layouttaskhistory).setVisibility(View.VISIBLE);

            btnchange.setText(R.string.task_btn_check_task_available);

        }

        showingHistory = !showingHistory;

    }

}
