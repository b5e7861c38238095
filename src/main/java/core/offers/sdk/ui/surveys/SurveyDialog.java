/*
 * Shows one survey in a platform AlertDialog: the provider as title, a message formatted from the
 * minutes and points, a start button that opens the survey url through an ACTION_VIEW intent, and
 * a cancel button that only dismisses.
 */
package core.offers.sdk.ui.surveys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelSurvey;

/** A survey's details; its action opens the survey's link. */
public class SurveyDialog {
    private final IxtarelSurvey survey;
    private final Activity activity;

    public SurveyDialog(IxtarelSurvey survey, Activity activity) {
        this.survey = survey;
        this.activity = activity;
    }

    /**
     * A new dialog is built on each call, so nothing is kept between calls.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(survey.provider)
                .setMessage(activity.getString(R.string.ixtarel_survey_message, survey.minutes, survey.points))
                .setPositiveButton(R.string.ixtarel_start_survey, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(survey.url))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
