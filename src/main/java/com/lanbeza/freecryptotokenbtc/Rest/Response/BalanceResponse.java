/*
 * Holds one reply that Gson fills by the @SerializedName keys: status, message, balance, level and
 * exp_points. All five are strings, so any numeric balance or level must be parsed by the caller.
 * A key absent from the JSON leaves its getter returning null. RestClient.getBalanceAndLevel is
 * the call that yields this type.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson does not run this class's constructor when it deserializes, so the constructor only matters
 * for objects built by hand.
 */
public class BalanceResponse {
    @SerializedName("status")
    private String status;

  @SerializedName("message")
  private String message;

  @SerializedName("balance")
  private String balance;

  @SerializedName("level")
  private String level;

  @SerializedName("exp_points")
  private String exp_points;

  public BalanceResponse(String status, String message, String balance, String level,String exp_points) {
      this.status = status;
      this.message = message;
      this.balance = balance;
      this.level = level;
      this.exp_points = exp_points;
  }


    public String getBalance() {
      return balance;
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

    public String getStatus() {
      return status;
    }
}
