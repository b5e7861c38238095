/*
 * Plain serializable record of one offer click, filled field by field from the server's JSON.
 */
package com.ixtarel.sdk.entities;

import java.io.Serializable;

/** The user's click on an offer; status tells where its claim stands ("clicked", "pending", "accredited"). */
public class IxtarelClick implements Serializable {
    public String id;
    public String offerName;
    public int points;
    public String date;
    public String status;
}
