/*
 * Sends a GET to the clicks endpoint with a single status parameter and hands the resulting array
 * to its callback.
 */
package core.offers.sdk;

import com.ixtarel.sdk.entities.IxtarelClick;

import java.util.Collections;

import core.offers.sdk.callback.ResultCallback;

/**
 * Fetches the user's clicks, or those whose claim has the given status; none when the fetch fails.
 */
public class FetchClicksTask extends ApiTask<IxtarelClick[]> {
    private final ResultCallback<IxtarelClick[]> callback;

    /**
     * The public constructor asks for status "all". The status-taking constructor is
     * package-private and serves the pending and accredited subclasses.
     */
    public FetchClicksTask(OfferWallManager manager, ResultCallback<IxtarelClick[]> callback) {
        this(manager, "all", callback);
    }

    FetchClicksTask(OfferWallManager manager, String status, ResultCallback<IxtarelClick[]> callback) {
        super(manager, "clicks", Collections.singletonMap("status", status), false, IxtarelClick[].class);
        this.callback = callback;
    }

    @Override
    void deliver(IxtarelClick[] clicks, String body) {
        // A null result from a failed request becomes an empty array, so callbacks never see null.
        callback.onResult(clicks == null ? new IxtarelClick[0] : clicks);
    }
}
