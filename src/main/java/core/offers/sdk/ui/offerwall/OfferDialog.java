/*
 * Shows one offer in a platform AlertDialog over the given activity: the offer's name as title, a
 * message formatted from its description and points, a start button that fires an ACTION_VIEW
 * intent on the parsed offer url, and a cancel button that only dismisses.
 */
package core.offers.sdk.ui.offerwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelOffer;

/** An offer's details; its action opens the offer's link. */
public class OfferDialog {
    private final IxtarelOffer offer;
    private final Activity activity;

    public OfferDialog(IxtarelOffer offer, Activity activity) {
        this.offer = offer;
        this.activity = activity;
    }

    /**
     * Every call builds a fresh dialog, so two calls show two stacked dialogs.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(offer.name)
                .setMessage(activity.getString(R.string.ixtarel_offer_message, offer.description, offer.points))
                .setPositiveButton(R.string.ixtarel_start_offer, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
