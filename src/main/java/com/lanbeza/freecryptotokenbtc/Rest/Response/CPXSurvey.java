/*
 * Describes one survey offer inside a CpxResearchSurveysResponse, with every JSON value kept as a
 * string. Only getPayout reshapes its value, turning the payout into a whole number. toString
 * joins id, truncated payout and href_new into one line. CpxResearchSurveysResponse.getStatus logs
 * that line for each survey, and its getSurveyECoins and getSurveyHrefNew read payout and
 * href_new.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private, so only response classes in this package, such as the surveys array of
 * CpxResearchSurveysResponse, handle it directly.
 */
class CPXSurvey {

    @SerializedName("id")
    private final String id;

    @SerializedName("payout")
    private final String payout;

    @SerializedName("conversion_rate")
    private final String conversion_rate;

    @SerializedName("score")
    private final String score;

    @SerializedName("statistics_rating_count")
    private final String statistics_rating_count;

    @SerializedName("statistics_rating_avg")
    private final String statistics_rating_avg;

    @SerializedName("type")
    private final String type;

    @SerializedName("top")
    private final String top;

    @SerializedName("details")
    private final String details;

    @SerializedName("payout_publisher_usd")
    private final String payout_publisher_usd;

    @SerializedName("href")
    private final String href;

    @SerializedName("href_new")
    private final String href_new;

    public CPXSurvey(String id, String payout, String conversion_rate, String score, String statistics_rating_count, String statistics_rating_avg, String type, String top, String details, String payout_publisher_usd, String href, String href_new) {
        this.id = id;
        this.payout = payout;
        this.conversion_rate = conversion_rate;
        this.score = score;
        this.statistics_rating_count = statistics_rating_count;
        this.statistics_rating_avg = statistics_rating_avg;
        this.type = type;
        this.top = top;
        this.details = details;
        this.payout_publisher_usd = payout_publisher_usd;
        this.href = href;
        this.href_new = href_new;
    }

    public String getConversion_rate() {
        return conversion_rate;
    }

    public String getDetails() {
        return details;
    }

    public String getHref() {
        return href;
    }

    public String getHref_new() {
        return href_new;
    }

    public String getId() {
        return id;
    }

    /**
     * Parses payout as a double and casts it to int, which truncates toward zero. For example,
     * "12.75" gives "12" and "-1.5" gives "-1". A null payout throws NullPointerException and a
     * non-numeric one throws NumberFormatException, and neither is caught here.
     */
    public String getPayout() {
        return "" + (int) Double.parseDouble(payout);
    }

    public String getPayout_publisher_usd() {
        return payout_publisher_usd;
    }

    public String getScore() {
        return score;
    }

    public String getStatistics_rating_avg() {
        return statistics_rating_avg;
    }

    public String getStatistics_rating_count() {
        return statistics_rating_count;
    }

    public String getTop() {
        return top;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Calls getPayout, so a survey whose payout cannot be parsed throws here as well. That
        // also happens while CpxResearchSurveysResponse.getStatus logs each survey.
        return "Survey ID: " + getId() + " Payout: " + getPayout() + " Link: " + getHref_new();
    }
}
