/*
 * Sends a GET to the offers endpoint with the categories string as its one query parameter and
 * passes the parsed array on.
 */
package core.offers.sdk;

import com.ixtarel.sdk.entities.IxtarelOffer;

import java.util.Collections;

import core.offers.sdk.callback.ResultCallback;

/** Fetches the offers of the given categories (comma-separated); none when the fetch fails. */
public class FetchOffersTask extends ApiTask<IxtarelOffer[]> {
    private final ResultCallback<IxtarelOffer[]> callback;

    public FetchOffersTask(OfferWallManager manager, String categories, ResultCallback<IxtarelOffer[]> callback) {
        super(manager, "offers", Collections.singletonMap("categories", categories), false, IxtarelOffer[].class);
        this.callback = callback;
    }

    @Override
    void deliver(IxtarelOffer[] offers, String body) {
        // A failure yields an empty array, so the callback cannot tell it apart from having no
        // offers.
        callback.onResult(offers == null ? new IxtarelOffer[0] : offers);
    }
}
