/*
 * Plain record, filled by Gson, that pairs a provider name with its surveys.
 */
package com.ixtarel.sdk.entities;

/** A survey provider with the surveys it has for the user. */
public class IxtarelSurveysProvider {
    public String name;
    public IxtarelSurvey[] surveys;
}
