/*
 * Reuses ClaimsCallback's listing unchanged for the accredited tab; only its type differs.
 */
package core.offers.sdk;

import com.ixtarel.sdk.SupportActivity;

/** Shows the accredited claims in the support screen. */
public class AccreditedClaimsCallback extends ClaimsCallback {
    public AccreditedClaimsCallback(SupportActivity activity) {
        super(activity);
    }
}
