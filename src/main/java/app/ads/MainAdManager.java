/*
 * Concrete AdManager for MainActivity that decides what the screen does after each ad outcome.
 * onResult handles three cases: FAILTOREWARD retries another network or disables the video button;
 * error coins skip the question and go straight to collecting; a normal reward records the token,
 * preloads the next ads in news mode and shows a multiple-choice question. Tokens go into
 * activity.claimAnswers, indexed by the reward streak, so the streak and that array must stay in
 * step.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.chartboost.sdk.Chartboost;
import com.lanbeza.freecryptotokenbtc.MainActivity;
import com.lanbeza.freecryptotokenbtc.R;
import com.unity3d.ads.UnityAds;

public final class MainAdManager extends AdManager {
    public final MainActivity mainActivity;

    public MainAdManager(MainActivity mainActivity, Activity activity, Context context) {
        super(activity, context);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(int netId, String token, boolean isErrorCoins) {
        //show reward
        MainActivity activity = mainActivity;
        Log.d("MAIN", "ONREWARDED(): Checking and rewarding user...");
        Log.d("MAIN", "ONREWARDED(): RewardedVideo_ID " + token);

        // A skip or failed reward first tries any network that is still ready. Only when none is
        // ready does it restore the main content, disable the watch button and start the video
        // countdown with 120.
        if(netId == FAILTOREWARD) {
            AdManager adManager = activity.adsManager;
            if(adManager.unityReady || adManager.rewardedReady|| adManager.colonyReady) {
                activity.adsManager.showAd();
            } else {
                View progress = activity.findViewById(R.id.layoutMainProgress);
                activity.findViewById(R.id.layoutMainContent).setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                //watch video layout
                LinearLayout watchVideoBtn = activity.findViewById(R.id.layoutMainWatchVideo);
                watchVideoBtn.setBackgroundResource(R.drawable.button_selector_disable);
                watchVideoBtn.setEnabled(false);
                activity.videoReady = false;
                Toast.makeText(activity, "You skipped the ad", Toast.LENGTH_LONG).show();
                activity.startVideoCountdown(120L);
            }
            return;
        }

        if(isErrorCoins) {
            // The streak grows by one up to 5 before the token is stored at streak - 1; e.g.
            // streak 2 becomes 3, and the token goes into claimAnswers[2].
            activity.rewardState.streak = activity.rewardState.streak < 5 ? ++activity.rewardState.streak : activity.rewardState.streak;
            activity.claimAnswers[activity.rewardState.streak - 1] = token; //FOR EXMAPLE 4+1-1 = 4 (allows us to put answer 5)
            Button collectButton = activity.findViewById(R.id.main_reward_CollectBtn);
            // 40 coins per streak step, so streak 3 shows "COLLECT 120 ECOINS" and streak 5 shows
            // 200.
            int tmpEarned = activity.rewardState.streak * 40;
            tmpEarned  = tmpEarned > 300 ? 320 : tmpEarned;
            collectButton.setText("COLLECT " + tmpEarned + " ECOINS");

            Toast.makeText(activity, "There was an error with the ad, but you still got +40 Ecoins", Toast.LENGTH_LONG).show();
            ((TextView)activity.findViewById(R.id.main_reward_EarnedTextView)).setText(R.string.main_reward_collect_your_ecoins);
            //hide loading button and the earn more layouts, show the reward layout
            activity.findViewById(R.id.main_reward_LoadingButtonLayout).setVisibility(View.GONE);
            activity.findViewById(R.id.main_reward_EarnMoreLayout).setVisibility(View.GONE);
            activity.findViewById(R.id.main_reward_EarnMoreInterstitial).setVisibility(View.GONE);
            activity.findViewById(R.id.layoutMainProgress).setVisibility(View.GONE);
            activity.findViewById(R.id.main_reward_MainLayout).setVisibility(View.VISIBLE);
            return;
        }

        // Below a streak of 5, every network is reloaded with newsMode set, so onReady shows the
        // news offer instead of the video button. The steps match loadAds except for newsMode. At
        // streak 5 nothing is preloaded.
        if(activity.rewardState.streak < 5) {
            // load the next ads in news mode while the question is answered
            AdManager adManager = activity.adsManager;
            Log.d("ADSMANAGER", "Loading news next ads...");
            adManager.newsMode = true;
            adManager.videoLoaded = false;
            adManager.loadErrors = 0;
            adManager.colonyAd = null;
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyListener(adManager));
            UnityAds.initialize(adManager.context, "YOUR_UNITY_GAME_ID", false, adManager);
            Chartboost.cacheRewardedVideo("Home Screen");
            adManager.rewardedAd.loadAd();
        }

        activity.findViewById(R.id.main_reward_LoadingButtonLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.main_reward_EarnMoreLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.main_reward_EarnMoreInterstitial).setVisibility(View.GONE);
        // The token is stored at the current streak before the question advances; e.g. at streak 2
        // it goes into claimAnswers[2], the same slot the error-coin path fills after raising 2 to
        // 3.
        activity.claimAnswers[activity.rewardState.streak] = token;

        TextView questionTextView = activity.findViewById(R.id.main_question_QuestionText);
        // The question text and choices are read from rewardState after generate() runs, so the
        // order of these steps matters.
        activity.rewardState.generate();
        questionTextView.setText(activity.rewardState.toString());

        Button[] optionsList = new Button[4];
        optionsList[0] = activity.findViewById(R.id.main_question_OptionOne);
        optionsList[1] = activity.findViewById(R.id.main_question_OptionTwo);
        optionsList[2] = activity.findViewById(R.id.main_question_OptionThree);
        optionsList[3] = activity.findViewById(R.id.main_question_OptionFour);

        // The button loop reads choices[0] to choices[3], so rewardState.choices must hold at
        // least four entries.
        String[] choices = new String[activity.rewardState.choices.length];
        for(int i = 0; i < activity.rewardState.choices.length; i++) {
            choices[i] = activity.rewardState.choices[i].toString();
        }

        for(int i = 0; i < optionsList.length; i++) {
            Button option = optionsList[i];
            option.setBackgroundResource(R.drawable.button_selector);
            option.setText(choices[i]);
        }

        activity.findViewById(R.id.layoutMainProgress).setVisibility(View.GONE);
        activity.findViewById(R.id.main_question_MainLayout).setVisibility(View.VISIBLE);
    }

}
