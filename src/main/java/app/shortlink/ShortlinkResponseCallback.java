/*
 * Handles the Retrofit answer to a shortlink request. A body with status "200" carries the link to
 * open in its message. Any other outcome returns to the shortlink screen with a toast.
 */
package app.shortlink;

import android.content.Intent;
import android.net.Uri;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CoinResponse;
import com.lanbeza.freecryptotokenbtc.User.ShortlinkActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens the link that "generateshortlink" gives in the browser and brings the shortlink screen
 * back, with a toast that tells how it went.
 */
public final class ShortlinkResponseCallback implements Callback<CoinResponse> {
    public final ShortlinkActivity activity;

    public ShortlinkResponseCallback(ShortlinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CoinResponse> call, Response<CoinResponse> response) {
        CoinResponse r = response.body();
        // Retrofit gives a null body for a non-2xx reply, and that shows the generic error string.
        // A body with another status shows the server's own message instead.
        if (r == null || !r.getStatus().equals("200")) {
            activity.showMainWithToast(r == null ? activity.getString(R.string.shortlink_error) : r.getMessage());
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(r.getMessage())));
        activity.showMainWithToast(activity.getString(R.string.shortlink_opened));
    }

    @Override
    public void onFailure(Call<CoinResponse> call, Throwable t) {
        // A network or parse failure ends the same way as a null body, with the generic error
        // toast.
        activity.showMainWithToast(activity.getString(R.string.shortlink_error));
    }
}
