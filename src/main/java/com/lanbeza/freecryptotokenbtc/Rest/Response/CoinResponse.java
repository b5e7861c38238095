/*
 * A generic status, message and coin reply reused by most RestClient endpoints: balance, address
 * updates, referral earnings, pending surveys, challenges and shortlinks. The coin string holds
 * whatever payload each endpoint returns.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class CoinResponse {
  @SerializedName("status")
  private String status;

  @SerializedName("message")
  private String message;

  @SerializedName("coin")
  private String coin;

  public CoinResponse(String status, String message, String coin) {
    this.status = status;
    this.message = message;
    this.coin = coin;
  }

  public String getCoin() {
    return coin;
  }

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }

  @Override
  public String toString() {

    // Shows all three fields with labels, for example "status: ok; message: done; coin: 12".
    return "status: " + status + "; message: " + message + "; coin: " + coin;

  }
}
