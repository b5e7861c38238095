/*
 * Holds a withdrawal reply with status, message, a success flag and two token amounts: the balance
 * left and the amount paid. All are strings filled by Gson from their keys. RestClient.withdraw
 * returns this type, and callers read each value through its getter.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class WithdrawResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private String success;

    /**
     * Both token amounts arrive as strings, so any arithmetic on them needs parsing by the caller.
     */
    @SerializedName("tokens_balance")
    private String tokens_balance;

    @SerializedName("tokens_paid")
    private String tokens_paid;

    public WithdrawResponse(String status, String message, String success, String tokens_balance, String tokens_paid) {
        this.status = status;
        this.message = message;
        this.success = success;
        this.tokens_balance = tokens_balance;
        this.tokens_paid = tokens_paid;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getTokens_balance() {
        return tokens_balance;
    }

    public String getTokens_paid() {
        return tokens_paid;
    }
}
