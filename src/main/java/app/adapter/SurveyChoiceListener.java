/*
 * Handles a dialog button by opening a survey screen from one of two providers, picked by a flag
 * fixed at construction; the dialog and the clicked button are ignored.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;

import com.pollfish.Pollfish;

import theoremreach.com.theoremreach.TheoremReach;

public final class SurveyChoiceListener implements DialogInterface.OnClickListener {
    public final boolean usePollfish;
    public final Activity activity;


    public SurveyChoiceListener(boolean isPollfish, Activity activity) {
        this.usePollfish = isPollfish;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The Pollfish path needs the stored activity, while the other path goes through the
        // library's shared instance.
        if (this.usePollfish)
            Pollfish.show(this.activity);
        else
            TheoremReach.getInstance().showRewardCenter();
    }
}
