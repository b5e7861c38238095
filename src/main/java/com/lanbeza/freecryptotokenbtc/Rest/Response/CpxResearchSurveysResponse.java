/*
 * Wraps the survey-list reply: a status, two counts and an array of CPXSurvey that Gson fills from
 * "surveys". Callers pick a survey by index through getSurveyECoins and getSurveyHrefNew. Both
 * guard the index with count_returned_surveys rather than the array itself.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class CpxResearchSurveysResponse {

    @SerializedName("status")
    private final String status;

    @SerializedName("surveys")
    private final CPXSurvey[] surveys;

    @SerializedName("count_available_surveys")
    private final int count_available_surveys;

    @SerializedName("count_returned_surveys")
    private final int count_returned_surveys;

    public CpxResearchSurveysResponse(String status, int count_available_surveys, int count_returned_surveys, CPXSurvey[] surveys) {
        this.status = status;
        this.count_available_surveys = count_available_surveys;
        this.count_returned_surveys = count_returned_surveys;
        this.surveys = surveys;
    }

    public int getCount_available_surveys() {
        return count_available_surveys;
    }

    public int getCount_returned_surveys() {
        return count_returned_surveys;
    }

    /**
     * Besides returning status, logs one line under the tag "MAIN" and then each survey's
     * toString. Because of that, calling it parses every payout and can throw if one is not
     * numeric.
     */
    public String getStatus() {
        Log.d("MAIN" ,"CPXResearch Response created.");
        if (this.surveys != null) {
            for (CPXSurvey survey : this.surveys) {
                Log.d("MAIN" , survey.toString() );
            }
        }

        return status;
    }

    public String getSurveyECoins(int id) {

        // The upper-bound check relies on count_returned_surveys matching the length of surveys.
        // For example, with a count of 3, id 2 returns surveys[2]'s truncated payout and id 3
        // returns "0".
        if (count_returned_surveys > 0 && id < count_returned_surveys) {
            return surveys[id].getPayout();
        }
        return "0";
    }

    public String getSurveyHrefNew(int id) {

        // Uses the same index guard as getSurveyECoins but returns the string "NaN" when the id is
        // out of range or no surveys came back.
        if (count_returned_surveys > 0 && id < count_returned_surveys) {
            return surveys[id].getHref_new();
        }
        return "NaN";
    }

    /**
     * Always returns an empty string; it never reads the surveys array.
     */
    public String getSurveys() {
        return "";
    }
}
