/*
 * Reuses ClaimsCallback unchanged for the pending tab; only its type differs.
 */
package core.offers.sdk;

import com.ixtarel.sdk.SupportActivity;

/** Shows the pending claims in the support screen. */
public class PendingClaimsCallback extends ClaimsCallback {
    public PendingClaimsCallback(SupportActivity activity) {
        super(activity);
    }
}
