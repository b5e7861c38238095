/*
 * Plain record of one survey, read by Gson from JSON.
 */
package com.ixtarel.sdk.entities;

/** A survey that a provider offers. */
public class IxtarelSurvey {
    public String id;
    public String provider;
    public int points;
    public int minutes;
    public String url;
}
