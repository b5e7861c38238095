/*
 * Runs FetchClicksTask with status "pending", so the clicks endpoint filters by that status.
 */
package core.offers.sdk;

/** Fetches the clicks whose missing-points claim is pending. */
public class FetchPendingClaimsTask extends FetchClicksTask {
    public FetchPendingClaimsTask(OfferWallManager manager, PendingClaimsCallback callback) {
        super(manager, "pending", callback);
    }
}
