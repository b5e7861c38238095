/*
 * Holds a history reply with status, message, the history itself and status_payment. All are
 * strings filled by Gson from their keys and read back unchanged through the getters.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class HistoryResponse {

  @SerializedName("status")
  private String status;

  @SerializedName("message")
  private String message;

  /**
   * The whole history arrives as one string; no parsing into entries happens here.
   */
  @SerializedName("history")
  private String history;

  @SerializedName("status_payment")
  private String status_payment;

  public HistoryResponse(String status, String message, String history, String status_payment) {
    this.status = status;
    this.message = message;
    this.history = history;
    this.status_payment = status_payment;
  }

  public String getHistory() {
    return history;
  }

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }

  public String getStatus_payment() {
    return status_payment;
  }
}
