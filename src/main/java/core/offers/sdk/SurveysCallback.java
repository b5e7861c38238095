/*
 * Flattens the providers' survey arrays into one list, in provider order, and hands it to the
 * surveys wall after hiding its progress. FetchSurveysTask calls keep() with the raw body first,
 * but only when parsing succeeded.
 */
package core.offers.sdk;

import com.ixtarel.sdk.SurveysOfferWallActivity;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.offers.sdk.callback.ResultCallback;

/** Shows the providers' surveys in the surveys wall, row by row, and keeps a fetched answer as its cache. */
public class SurveysCallback implements ResultCallback<IxtarelSurveysProvider[]> {
    private final SurveysOfferWallActivity activity;

    public SurveysCallback(SurveysOfferWallActivity activity) {
        this.activity = activity;
    }

    /** Keeps the answer and its time under the keys that the surveys wall reads its cache from. */
    void keep(String answer) {
        // Nothing is cached until preferences is set on OfferWallManager.
        if (OfferWallManager.getInstance().preferences == null) return;
        OfferWallManager.getInstance().preferences.edit()
                .putString("SURVEYS_REQUEST_RESPONSE_PREF_KEY", answer)
                .putLong("SURVEYS_REQUEST_DATE_PREF_KEY", System.currentTimeMillis())
                .apply();
    }

    @Override
    public void onResult(IxtarelSurveysProvider[] providers) {
        List<IxtarelSurvey> surveys = new ArrayList<>();
        for (IxtarelSurveysProvider provider : providers)
            if (provider.surveys != null) surveys.addAll(Arrays.asList(provider.surveys));
        SurveysOfferWallActivity.hideProgressFor(activity);
        activity.animateSurveys(surveys.toArray(new IxtarelSurvey[0]));
    }
}
