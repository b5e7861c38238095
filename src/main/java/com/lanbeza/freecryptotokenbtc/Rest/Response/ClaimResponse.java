/*
 * Carries the server's reply to a claim, to a session start and to a task-history request: status,
 * message, tokens, next_claim, news, token_price, private_message, level and exp_points. All
 * values stay as raw strings read by getters, and toString joins them for logging. Gson fills the
 * fields by their keys without calling the constructor.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class ClaimResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("tokens")
    private String tokens;

    /**
     * Kept as the raw string from the server; nothing here parses it into a time or a duration.
     */
    @SerializedName("next_claim")
    private String next_claim;

    @SerializedName("news")
    private String news;

    @SerializedName("token_price")
    private String token_price;

    @SerializedName("private_message")
    private String private_message;

    @SerializedName("level")
    private String level;

    @SerializedName("exp_points")
    private String exp_points;

    /**
     * The nine parameters are all Strings and are assigned by position, so reordering arguments
     * still compiles but mixes the fields up.
     */
    public ClaimResponse(String status, String message, String tokens, String next_claim, String news, String token_price, String private_message, String level, String exp_points) {
        this.status = status;
        this.message = message;
        this.tokens = tokens;
        this.next_claim = next_claim;
        this.news = news;
        this.token_price = token_price;
        this.private_message = private_message;
        this.level = level;
        this.exp_points = exp_points;
    }



    public String getExp_points() {
        return exp_points;
    }

    public String getLevel() {
        return level;
    }


    public String getMessage() {

    return message;
  }

  public String getNews() {
    return news;
  }

  public String getNext_claim() {
    return next_claim;
  }

  public String getPrivate_message() {
    return private_message;
  }

  public String getStatus() {
    return status;
  }

  public String getToken_price() {
    return token_price;
  }

  public String getTokens() {
    return tokens;
  }


  @Override
  public String toString() {

      // Joins all nine fields with ", " in declaration order. A missing field prints as "null",
      // which keeps each position stable; for example, an absent news value gives "ok, msg, 5, 60,
      // null, ...".
      return status + ", " + message + ", " + tokens + ", " + next_claim + ", " + news +  ", " + token_price +
              ", " + private_message +
                ", " + level +
                  ", " + exp_points;

  }
}
