/*
 * Builds simple alert dialogs and shows them only while the given activity is not finishing; the
 * survey variant adds a second button that hands the choice to SurveyChoiceListener.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogs {
    public static void showAlert(Activity context, String title, String message, Activity activity) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("OK", null)
                .create();
        // The dialog is built in every case, but it is not shown over a finishing activity, so the
        // call then has no visible effect.
        if (!activity.isFinishing())
            dialog.show();
    }

    public static void showSurveyAlert(Activity context, String title, String message, Activity activity, boolean usePollfish) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("OK", null)
                .setNegativeButton("OPEN SURVEY", new SurveyChoiceListener(usePollfish, activity)).create();
        if (!activity.isFinishing())
            dialog.show();
    }
}
