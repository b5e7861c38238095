/*
 * Sends a GET to the surveys endpoint with only user_id and passes the providers to
 * SurveysCallback.
 */
package core.offers.sdk;

import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import java.util.Collections;

/** Fetches the survey providers with their surveys; the callback keeps the answer. */
public class FetchSurveysTask extends ApiTask<IxtarelSurveysProvider[]> {
    private final SurveysCallback callback;

    public FetchSurveysTask(OfferWallManager manager, SurveysCallback callback) {
        super(manager, "surveys", Collections.emptyMap(), false, IxtarelSurveysProvider[].class);
        this.callback = callback;
    }

    @Override
    void deliver(IxtarelSurveysProvider[] providers, String body) {
        // Only a parsed answer is cached, so a failed fetch never overwrites the stored one. The
        // raw body is kept as received rather than re-serialized.
        if (providers != null) callback.keep(body);
        callback.onResult(providers == null ? new IxtarelSurveysProvider[0] : providers);
    }
}
