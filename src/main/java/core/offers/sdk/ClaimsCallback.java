/*
 * Turns a fetched click list into a fresh ClicksAdapter on the support screen's list after hiding
 * its progress. The pending and accredited callbacks share this code.
 */
package core.offers.sdk;

import android.view.View;

import com.ixtarel.sdk.SupportActivity;
import com.ixtarel.sdk.entities.IxtarelClick;

import core.offers.sdk.callback.ResultCallback;
import core.offers.sdk.ui.support.ClicksAdapter;

/** Lists the claims of a support tab and ends its loading; no claims shows the empty view. */
class ClaimsCallback implements ResultCallback<IxtarelClick[]> {
    private final SupportActivity activity;

    ClaimsCallback(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(IxtarelClick[] claims) {
        SupportActivity.hideProgress(activity);
        activity.clickAdapter = new ClicksAdapter(claims, activity, activity.getResources());
        activity.offersRecyclerView.setAdapter(activity.clickAdapter);
        SupportActivity.animateList(activity, activity.offersRecyclerView);
        // claims is never null here, because FetchClicksTask turns a failed fetch into an empty
        // array. A failure therefore also shows the empty view.
        if (claims.length == 0)
            activity.noOffersView.setVisibility(View.VISIBLE);
    }
}
