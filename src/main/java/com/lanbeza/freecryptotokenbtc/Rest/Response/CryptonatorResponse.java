/*
 * Models a price-ticker reply whose "ticker" object Gson reads into the inner CryptonatorTicker
 * through the coin field, next to timestamp, success and error strings. There are two
 * constructors. One takes a ready ticker. The other takes the ticker as JSON text and parses it
 * with a fresh Gson. Both log the values under the tag "RESTSERVICE". getPrice and toString reach
 * into coin, so both need a ticker present.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import android.util.Log;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class CryptonatorResponse {

    /**
     * Not static, so building it by hand needs an enclosing CryptonatorResponse. Its five fields,
     * including price, stay as strings.
     */
    public class CryptonatorTicker {

        @SerializedName("base")
        private String base;

        @SerializedName("target")
        private String target;

        @SerializedName("price")
        private String price;

        @SerializedName("volume")
        private String volume;

        @SerializedName("change")
        private String change;


        public CryptonatorTicker(String base, String target, String price, String volume, String change) {

            this.base = base;
            this.target = target;
            this.price = price;
            this.volume = volume;
            this.change = change;

        }

        public String getBase() {
            return base;
        }

        public String getChange() {
            return change;
        }

        public String getPrice() {
            return price;
        }

        public String getTarget() {
            return target;
        }

        public String getVolume() {
            return volume;
        }

        @Override
        public String toString() {
            return "BASE: " + base + " PRICE:" + price;
        }
    }

    /**
     * The JSON key "ticker" maps to this object field, not to the String field named ticker below.
     */
    @SerializedName("ticker")
    private CryptonatorTicker coin;

    // "ticker" is read into coin above; Gson leaves this field out.
    private transient String ticker;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("success")
    private String success;

    @SerializedName("error")
    private String error;

    /**
     * Logs timestamp, success and error on construction. Gson does not run this constructor, so
     * objects Gson builds log nothing.
     */
    public CryptonatorResponse(CryptonatorTicker coin, String timestamp, String success, String error) {

        this.coin = coin;
        this.timestamp = timestamp;
        this.success = success;
        this.error = error;


        Log.d("RESTSERVICE", timestamp + " success: " + success + " error" + error);
    }

    public String getError() {
        return error;
    }

    /**
     * Delegates to the ticker; if the reply had no "ticker" object, coin is null and this throws
     * NullPointerException.
     */
    public String getPrice() {

    return coin.getPrice();
  }

  public String getSuccess() {
    return success;
  }

  public String getTicker() {
    return ticker;
  }

  public String getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {

    // Shows only the price, so it has the same need for a non-null coin as getPrice.
    return " PRICE:" + coin.getPrice();
  }


  // Parses the ticker from its JSON text.

  public CryptonatorResponse(String coin, String timestamp, String success, String error) {

      // Parses the JSON text into a ticker. Null text gives a null coin, and malformed text throws
      // from Gson before the other fields are set.
      this.coin = new Gson().fromJson(coin, CryptonatorTicker.class);
      this.timestamp = timestamp;
      this.success = success;
      this.error = error;
      // Unlike the other constructor, also logs the raw ticker JSON text.
      Log.d("RESTSERVICE", coin + " " + timestamp + " success: " + success + " error" + error);

  }

}
