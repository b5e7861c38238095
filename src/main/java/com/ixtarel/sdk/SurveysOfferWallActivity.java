/*
 * Shows surveys by adding rows one at a time to surveysList, one every 400 ms. onCreate shows the
 * loader, then takes one of two paths. Either it fetches providers with FetchSurveysTask, or, when
 * preferences hold a cached response under a week old, it parses that JSON with Gson and passes it
 * straight to the same SurveysCallback, so both paths end in one handler. That callback receives
 * this activity, which exposes hideProgressFor, animateSurveys and public fields.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import core.offers.sdk.FetchSurveysTask;
import core.offers.sdk.OfferWallManager;
import core.offers.sdk.SurveysCallback;
import core.offers.sdk.ui.surveys.SurveyDialog;
import core.offers.sdk.ui.surveys.SurveysAdapter;

import java.util.ArrayList;

public class SurveysOfferWallActivity extends Activity implements SurveysAdapter.SurveyListener{

    public static void start(Context context){
        Intent intent = new Intent(context, SurveysOfferWallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int pendingIndex;
    public int displayedCount;
    /**
     * This list, not the batch passed to animateSurveys, is what each per-row SurveysAdapter is
     * built on.
     */
    public ArrayList<IxtarelSurvey> surveys = new ArrayList<>();

    public LinearLayout surveysList;
    public RecyclerView surveysRecyclerView;
    public LinearLayoutManager layoutManager;
    public View supportButton;

    public ProgressBar progressBar;
    public View noSurveysView;

    /**
     * Static route to hideProgress for code that holds the activity.
     */
    public static void hideProgressFor(SurveysOfferWallActivity activity) {
        activity.hideProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surveys_offer_wall_activity);
        progressBar = findViewById(R.id.surveys_progress_bar);
        surveysList = findViewById(R.id.surveys_list);
        supportButton = findViewById(R.id.surveys_support_button);
        noSurveysView = findViewById(R.id.no_surveys_view);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        surveysRecyclerView = findViewById(R.id.surveys_recycler_view);
        surveysRecyclerView.setHasFixedSize(true);
        surveysRecyclerView.setLayoutManager(layoutManager);

        // The support button opens SupportActivity independently of the survey load.
        supportButton.setOnClickListener(view -> SupportActivity.start(this));

        showLoading();

        OfferWallManager manager = OfferWallManager.getInstance();
        SurveysCallback callback = new SurveysCallback(this);
        // Reuse the cached providers while they are less than a week old
        boolean needsRefresh = true;
        SharedPreferences preferences = manager.preferences;
        // A cache counts only when the stored response string is non-empty, its saved date is
        // non-zero, and that date is less than 604800 seconds old. For example, a request saved 3
        // days ago is 259200 s old, so no fetch runs; one saved 8 days ago is 691200 s old and is
        // fetched again.
        if (preferences != null && !TextUtils.isEmpty(preferences.getString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", ""))) {
            long requestDate = manager.preferences.getLong("SURVEYS_REQUEST_DATE_PREF_KEY", 0L);
            if (requestDate != 0L && (System.currentTimeMillis() - requestDate) / 1000L < 604800L) {
                needsRefresh = false;
            }
        }
        if (needsRefresh) {
            new FetchSurveysTask(manager, callback).execute();
        } else {
            // Starts as an empty array, so a parse failure hands the callback zero providers
            // instead of triggering a refetch.
            IxtarelSurveysProvider[] providers = new IxtarelSurveysProvider[0];
            try {
                providers = new Gson()
                        .fromJson(manager.preferences.getString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", ""), IxtarelSurveysProvider[].class);
            } catch (Exception ignored) {}
            // Called directly inside onCreate, before the activity has resumed.
            callback.onResult(providers);
        }
    }

    public final void showLoading(){
        int foregroundColor = OfferWallManager.getInstance().foregroundColor;

        progressBar.getIndeterminateDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);


        progressBar.setVisibility(View.VISIBLE);
        noSurveysView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        OfferWallManager.getInstance().onActivityResumed();
    }

    /**
     * Appends one row per entry of the given batch without clearing earlier rows, so repeated
     * calls stack their rows in surveysList. A null or empty batch shows the empty view only while
     * no row exists yet. synchronized covers only the scheduling, because the rows are added later
     * by the handler.
     */
    public final synchronized void animateSurveys(IxtarelSurvey[] surveys){
        try {
            if (surveys == null || surveys.length <= 0) {
                if (surveysList.getChildCount() == 0) {
                    noSurveysView.setVisibility(View.VISIBLE);
                }
                return;
            }
            int length = surveys.length;
            int period = 400;

            // new Handler() binds to the calling thread's looper, so the rows are added on that
            // thread.
            Handler handler = new Handler();
            // Adds one survey row per tick until all are shown
            Runnable runnable = new Runnable() {

                // Position in the batch, kept inside the Runnable because the same instance is
                // reposted for each row.
                int index = 0;

                @Override
                public void run() {
                    try {
                        noSurveysView.setVisibility(View.GONE);
                        // Each row gets a fresh view and holder, bound through SurveysAdapter.bind
                        // instead of RecyclerView recycling.
                        View view = getLayoutInflater().inflate(R.layout.surveys_list_item, null);
                        SurveysAdapter.ViewHolder holder = new SurveysAdapter.ViewHolder(view);
                        SurveysAdapter adapter = new SurveysAdapter(SurveysOfferWallActivity.this.surveys, SurveysOfferWallActivity.this);
                        adapter.bind(holder, surveys[index]);

                        Animation animation = AnimationUtils.loadAnimation(SurveysOfferWallActivity.this, android.R.anim.slide_in_left);

                        surveysList.addView(view);
                        // After the add, the child count is 1 for the first row, so only rows one
                        // to six slide in; later rows appear without animation.
                        if (surveysList.getChildCount() < 7)
                            view.startAnimation(animation);

                        // If anything above throws, index stays the same and the same survey is
                        // tried again on the next tick.
                        index++;
                    } catch (Exception e){e.printStackTrace();}

                    // Reschedules itself until every survey in this batch has been posted, or the
                    // screen is closed.
                    if (index < length && !isFinishing()) {
                        handler.postDelayed(this, period);
                    }
                }
            };
            // Even a zero delay posts to the queue, so the first row appears after the current
            // message finishes. Later rows follow at 400 ms steps, so a batch of 5 lands at 0,
            // 400, 800, 1200 and 1600 ms.
            handler.postDelayed(runnable, 0);
        } catch (Exception ignored){}
    }

    @Override
    public void onSurveyClick(IxtarelSurvey ixtarelSurvey) {
        new SurveyDialog(ixtarelSurvey, this).show();
    }


    public final void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

}
