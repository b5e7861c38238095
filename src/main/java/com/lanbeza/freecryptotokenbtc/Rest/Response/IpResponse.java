/*
 * Holds the reply to RestClient.getIpUser: the user's IP as the server sees it, a news string, and
 * a version flag that isValidVersion turns into a boolean.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class IpResponse {
  @SerializedName("ipUser")
  private final String ipUser;

  @SerializedName("news")
  private final String news;

  @SerializedName("isValidVersion")
  private final String isValidVersion;

  public IpResponse(String mIpUser, String mNews, String isValidVersion) {
    this.ipUser = mIpUser;
    this.news = mNews;
    this.isValidVersion = isValidVersion;
  }

  public String getIpUser() {
    return ipUser;
  }

  public String getNews() {
    return news;
  }

  /**
   * True only for the exact string "1"; "0", "true" and " 1" are all false. A null flag throws
   * NullPointerException.
   */
  public boolean isValidVersion() {
    return isValidVersion.equals("1");
  }
}
