/*
 * Runs FetchClicksTask with status "accredited", so the clicks endpoint filters by that status.
 */
package core.offers.sdk;

/** Fetches the clicks whose missing-points claim was accredited. */
public class FetchAccreditedClaimsTask extends FetchClicksTask {
    public FetchAccreditedClaimsTask(OfferWallManager manager, AccreditedClaimsCallback callback) {
        super(manager, "accredited", callback);
    }
}
