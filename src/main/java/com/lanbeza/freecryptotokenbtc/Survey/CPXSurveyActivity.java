/*
 * Rebuilds the survey list from the JSON extra and shows one payout label per survey. Tapping a
 * row opens a dialog that asks before opening that survey's link through UrlOpenListener.
 */
package com.lanbeza.freecryptotokenbtc.Survey;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CpxResearchSurveysResponse;

import app.adapter.IconListAdapter;
import app.adapter.UrlOpenListener;

/**
 * Lists the CPX surveys that the main screen loaded (extra "surveys", their JSON); a row offers to
 * open its survey.
 */
public class CPXSurveyActivity extends AppCompatActivity {
    public CpxResearchSurveysResponse surveys;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpx_survey);
        setTitle(R.string.cpx_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gson gives null for a missing extra or for the text "null". Then count becomes 0 and the
        // empty text stays visible.
        surveys = new Gson().fromJson(getIntent().getStringExtra("surveys"), CpxResearchSurveysResponse.class);
        int count = surveys == null ? 0 : surveys.getCount_returned_surveys();
        if (count == 0) return;
        String[] payouts = new String[count];
        // Index i here matches the list position used below, so each label belongs to the survey
        // at the same index.
        for (int i = 0; i < count; i++)
            payouts[i] = "+" + surveys.getSurveyECoins(i) + " ECoins";
        findViewById(R.id.cpx_survey_EmptyText).setVisibility(View.GONE);
        ListView list = findViewById(R.id.cpx_survey_ListView);
        list.setAdapter(new IconListAdapter(this, payouts));
        // position indexes both payouts and the survey's link, so a row and its dialog refer to
        // the same survey.
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setTitle(R.string.cpx_title)
                .setMessage(getString(R.string.cpx_survey_pays, payouts[position]))
                .setPositiveButton(R.string.cpx_open_survey, new UrlOpenListener(this, surveys.getSurveyHrefNew(position)))
                .setNegativeButton(R.string.wallet_cancel, null)
                .show());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow only closes this screen.
        finish();
        return true;
    }
}
