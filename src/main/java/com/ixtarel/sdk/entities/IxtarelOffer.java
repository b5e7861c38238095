/*
 * Plain record of one offer, filled by Gson from the offers endpoint.
 */
package com.ixtarel.sdk.entities;

/** An offer of the offer wall, as its server lists it. */
public class IxtarelOffer {
    public String id;
    public String name;
    public String description;
    public int points;
    public String url;
}
