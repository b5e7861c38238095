/*
 * Declares the Retrofit endpoints the app calls. Each method returns a Call that the caller
 * executes or enqueues, and the reply is mapped onto the matching response class. Most endpoints
 * are form-encoded POSTs carrying a fixed App-Key and User-Agent header, with @Field values as the
 * form body. getIpUser and getAvailableCPXSurveys are plain GETs with query parameters and no
 * fixed headers. baseUrl lets a system property replace the base URL the caller supplies.
 */
package com.lanbeza.freecryptotokenbtc.Rest;

import com.lanbeza.freecryptotokenbtc.Rest.Response.BalanceResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.ClaimResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CoinResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CpxResearchSurveysResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.InfoResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.IpResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.TaskResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.WithdrawResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestClient {

  /** The base URL that the caller gives, unless the system property "api.url" names another. */
  static String baseUrl(String given) {
    // Returns the "api.url" property when it is set; otherwise returns given unchanged, including
    // null.
    return System.getProperty("api.url", given);
  }

  /**
   * Sends the email and referral code as form fields "email" and "refered"; the reply is an
   * InfoResponse.
   */
  @POST("infov2") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<InfoResponse> login(@Field("email") String email, @Field("refered") String ref);

  /**
   * Package-Name travels as a per-call header, and the email argument is sent under the form key
   * "id".
   */
  @POST("user/balanceandlevel") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<BalanceResponse> getBalanceAndLevel(@Header("Package-Name") String pkgName, @Field("id") String email);

  @POST("user/balance") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> getBalance(@Header("Package-Name") String pkgName, @Field("email") String email);

  /**
   * Sends eight form fields in this order. Retrofit omits a field whose value is null, so an unset
   * RV_ID slot simply does not appear in the body.
   */
  @POST("claim") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<ClaimResponse> claim(
      @Field("email") String email,
      @Field("RV_ID") String RV_ID,
      @Field("RV_ID_2") String RV_ID_2,
      @Field("RV_ID_3") String RV_ID_3,
      @Field("RV_ID_4") String RV_ID_4,
      @Field("RV_ID_5") String RV_ID_5,
      @Field("sess_token") String sess_token,
      @Field("claim_key") String claim_key
  );

  /**
   * Returns a ClaimResponse like claim does, so callers read the same status and message fields
   * from both.
   */
  @POST("startsessionkey") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<ClaimResponse> startSession(@Field("email") String email);

  @POST("updateaddress") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> setWithdrawCoinbaseEmail(@Field("email") String email, @Field("withdraw_email") String coin);

  /**
   * The email argument is sent under the key "user_id", not "email".
   */
  @POST("updateaddressfaucetpay") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> setWithdrawFaucetpayEmail(@Field("user_id") String email, @Field("withdraw_email") String coin);

  @POST("withdraw") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<WithdrawResponse> withdraw(@Field("email") String email, @Field("method_selected") String methodSelected);

  /**
   * The address goes under "withdraw_address" and the currency under "coin".
   */
  @POST("updatelitecoinaddress") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> setWithdrawLTCAddress(@Field("email") String email, @Field("withdraw_address") String coin, @Field("coin") String currency);

  /**
   * A GET with app_version as a query parameter and no fixed headers. The IpResponse's
   * isValidVersion reports the server's verdict on that version.
   */
  @GET("ip")
  Call<IpResponse> getIpUser(@Query("app_version") String appVersion);

  /**
   * Arguments map by position to query keys whose names differ from the parameter names; for
   * example, secretKey is sent as "subid_1" and api_version as "output_method". Retrofit leaves
   * out null query values.
   */
  @GET("get-surveys.php")
  Call<CpxResearchSurveysResponse> getAvailableCPXSurveys(
    @Query("app_id") String appId,
    @Query("ext_user_id") String userId,
    @Query("subid_1") String secretKey,
    @Query("subid_2") String about,
    @Query("output_method") String api_version,
    @Query("ip_user") String ip_user,
    @Query("user_agent") String user_agent,
    @Query("limit") String limit,
    @Query("secure_hash") String secureHash
  );

  /**
   * Like most endpoints here, returns the shared CoinResponse, with the payload in its coin
   * string.
   */
  @POST("referralearnings") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> getReferralEarnings(@Field("email") String email);

  /**
   * The email argument is sent under the key "id".
   */
  @POST("getpendingsurveys") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> getPendingSurveys(@Field("id") String email);


  /**
   * Sends the email under "email", unlike claimChallenge, which sends it under "id".
   */
  @POST("challenge") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> getChallenges(@Field("email") String email);

  /**
   * The first argument goes under "id" and the second under "user_id".
   */
  @POST("claimchallenge") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> claimChallenge(@Field("id") String email, @Field("user_id") String user_id);

  /**
   * Declares no form fields; only the Package-Name header varies per call. The packed reply is
   * split by TaskResponse.getcantTaks.
   */
  @POST("gettasks")
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<TaskResponse> getTasks(@Header("Package-Name") String pkgName);

  /**
   * The email argument is sent under the key "id".
   */
  @POST("availableshortlinks") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> getShortlinksAvailable(@Field("id") String email);

  /**
   * Sends "id" and "user_id" the same way claimChallenge does; the reply's coin string carries the
   * payload.
   */
  @POST("generateshortlink") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<CoinResponse> generateShortlink(@Field("id") String email, @Field("user_id") String user_id);

  /**
   * Reuses ClaimResponse for the task history, so the same status, message and token fields apply.
   */
  @POST("taskhistory") @FormUrlEncoded
  @Headers({"App-Key: YOUR_APP_KEY", "User-Agent: Android-Crypto-Tokens"})
  Call<ClaimResponse> gettaskhistory(@Field("email") String email);
}
