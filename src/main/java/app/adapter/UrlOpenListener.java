/*
 * Handles a dialog button by opening the stored URL in whichever app handles a view intent,
 * whichever button was pressed.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanbeza.freecryptotokenbtc.Survey.CPXSurveyActivity;

public final class UrlOpenListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;


    public UrlOpenListener(CPXSurveyActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If no installed app can handle the parsed URI, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        this.activity.startActivity(intent);
    }
}
