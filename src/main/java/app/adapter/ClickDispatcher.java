/*
 * Routes a view click by an integer kind fixed at construction: kind 0 treats the target as a
 * ShortlinkAdapter and requests a shortlink for the clicked row, kind 1 passes target and view to
 * j2_2.b, and any other kind passes them to v1_2.a.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;
import com.lanbeza.freecryptotokenbtc.User.ShortlinkActivity;
import com.pollfish.internal.j2_2;
import com.pollfish.internal.v1_2;

import app.shortlink.ShortlinkDispatcher;
import app.shortlink.ShortlinkResponseCallback;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; the target must have the type that branch casts to, or the
     * cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ShortlinkListener listener = ((ShortlinkAdapter) this.target).listener;
                if (listener != null) {
                    // The tag holds the row position that ShortlinkAdapter.getView stored on the
                    // button, and it indexes the activity's linkIds.
                    int p = (Integer) view.getTag();
                    ShortlinkDispatcher dispatcher = ((ShortlinkDispatcher) listener);
                    ShortlinkActivity activity = dispatcher.activity;
                    activity.showLoading(activity.getString(R.string.shortlink_loading_link_text));
                    String shortlinkId = activity.linkIds[p];
                    // The request below also stores its new client in activity.restClient, sends
                    // the user id as a string and runs asynchronously, with
                    // ShortlinkResponseCallback handling the reply.
                    Log.d("MAIN", "SHORTLINK: Getting shortlink info from id " + shortlinkId);
                    (activity.restClient = new Retrofit.Builder().baseUrl(RestClient.baseUrl("https://rewards.example/api/btc/"))
                            .addConverterFactory(GsonConverterFactory.create()).build().create(RestClient.class))
                            .generateShortlink(shortlinkId, String.valueOf(activity.userId)).enqueue(new ShortlinkResponseCallback(activity));
                }
                break;
            case 1:
                j2_2.b((j2_2) this.target, view);
                break;
            default:
                v1_2.a((v1_2) this.target, view);
                break;
        }
    }
}
