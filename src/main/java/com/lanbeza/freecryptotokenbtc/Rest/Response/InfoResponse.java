/*
 * Holds the account reply that RestClient.login returns. It has status and message, the user's
 * email and tokens, last claim, coin, referral code and token price, history and news, and level
 * with exp_points. It also keeps three withdrawal destinations: withdraw_email,
 * withdraw_ltc_address and faucetpay_email. Every value is a raw string, and each getter returns
 * its field unchanged.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class InfoResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("email")
    private String email;

    @SerializedName("tokens")
    private String tokens;

    /**
     * Kept as the server's string; any time arithmetic on it happens outside this class.
     */
    @SerializedName("last_claim")
    private String last_claim;

    @SerializedName("coin")
    private String coin;

    /**
     * The JSON key and the getter keep the spelling "referer".
     */
    @SerializedName("referer_code")
    private String referer_code;

    @SerializedName("token_price")
    private String token_price;

    @SerializedName("history")
    private String history;


    @SerializedName("news")
    private String news;


    /**
     * Stored separately from email, so the account email and the withdrawal email can differ.
     */
    @SerializedName("withdraw_email")
    private String withdraw_email;

    /**
     * The same key names as the fields RestClient sends in setWithdrawLTCAddress and
     * setWithdrawFaucetpayEmail are not implied here; each value only mirrors what this reply
     * carries.
     */
    @SerializedName("withdraw_ltc_address")
    private String withdraw_ltc_address;

    @SerializedName("faucetpay_email")
    private String faucetpay_email;

    @SerializedName("level")
    private String level;

    @SerializedName("exp_points")
    private String exp_points;

    /**
     * Fifteen String parameters are assigned by position. Swapping two arguments compiles silently
     * but stores values under the wrong names. Gson bypasses this constructor when it
     * deserializes.
     */
    public InfoResponse(String status, String message, String email, String tokens, String last_claim, String coin, String referer_code, String token_price, String history, String news, String withdraw_email, String withdraw_ltc_address, String faucetpay_email,String level,String exp_points) {
        this.status = status;
        this.message = message;
        this.email = email;
        this.tokens = tokens;
        this.last_claim = last_claim;
        this.coin = coin;
        this.referer_code = referer_code;
        this.token_price = token_price;
        this.history = history;
        this.news = news;
        this.withdraw_email = withdraw_email;
        this.withdraw_ltc_address = withdraw_ltc_address;
        this.faucetpay_email = faucetpay_email;
        this.level = level;
        this.exp_points = exp_points;
    }

    public String getCoin() {
      return coin;
    }

    public String getEmail() {
      return email;
    }

    public String getExp_points() {
        return exp_points;
    }

    public String getFaucetpay_email() {
        return faucetpay_email;
    }

    public String getHistory() {
      return history;
    }

    public String getLast_claim() {
      return last_claim;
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

  public String getReferer_code() {
      return referer_code;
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

  public String getWithdraw_email() {
        return withdraw_email;
    }

    public String getWithdraw_ltc_address() {
        return withdraw_ltc_address;
    }


}
