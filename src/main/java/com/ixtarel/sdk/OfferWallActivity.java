/*
 * Lists offers by category in a RecyclerView and switches category through the bottom navigation
 * bar. Each call to loadOffers shows the progress bar and runs a FetchOffersTask. On its result,
 * loadOffers builds a fresh OffersAdapter, attaches it with a fall-down layout animation, and
 * shows the empty view when the array is empty. Tapping an offer opens an OfferDialog, and the
 * adapter's support action opens SupportActivity.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtarel.sdk.entities.IxtarelOffer;

import core.offers.sdk.FetchOffersTask;
import core.offers.sdk.OfferWallManager;
import core.offers.sdk.callback.ResultCallback;
import core.offers.sdk.ui.offerwall.OfferDialog;
import core.offers.sdk.ui.offerwall.OffersAdapter;

public class OfferWallActivity extends Activity implements BottomNavigationView.OnNavigationItemSelectedListener, OffersAdapter.OfferListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the wall from a non-Activity context.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, OfferWallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public BottomNavigationView bottomNavigation;
    public RecyclerView offersRecyclerView;
    public OffersAdapter offersAdapter;
    public LinearLayoutManager layoutManager;

    public ProgressBar progressBar;
    public View noOffersView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_wall_activity);
        progressBar = findViewById(R.id.offers_progress_bar);
        noOffersView = findViewById(R.id.no_offers_view);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        offersRecyclerView = findViewById(R.id.offers_recycler_view);
        // Fixed size tells the RecyclerView that adapter changes won't alter its own dimensions,
        // so it can skip a full relayout.
        offersRecyclerView.setHasFixedSize(true);
        offersRecyclerView.setLayoutManager(layoutManager);

        // The first load uses the same category list as the action_offers tab, so the default
        // screen matches selecting that tab.
        loadOffers("signups,quizz,trial,purchase,social,gambling");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifies the shared manager on every resume, including the first one after onCreate.
        OfferWallManager.getInstance().onActivityResumed();
    }

    /**
     * category is a comma-separated list passed to FetchOffersTask unchanged. Loads may overlap:
     * each result installs its own adapter, so whichever task reports last decides the list shown.
     */
    public final void loadOffers(String category) {
        int foregroundColor = OfferWallManager.getInstance().foregroundColor;

        // SRC_IN keeps each drawable's shape and replaces its colour, for both the indeterminate
        // and the determinate drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        

        progressBar.setVisibility(View.VISIBLE);
        noOffersView.setVisibility(View.GONE);

        new FetchOffersTask(OfferWallManager.getInstance(), category, new ResultCallback<IxtarelOffer[]> () {
            @Override
            public void onResult(IxtarelOffer[] ixtarelOffers) {
                progressBar.setVisibility(View.GONE);
                // A new adapter for each result drops the previous list entirely. This activity
                // serves both as the context and as the OfferListener that receives taps.
                offersAdapter = new OffersAdapter(ixtarelOffers, OfferWallActivity.this,
                        OfferWallActivity.this);
                offersRecyclerView.setAdapter(offersAdapter);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(offersRecyclerView.getContext(), R.anim.layout_fall_down_animation);

                offersRecyclerView.setLayoutAnimation(controller);
                // Notifying after setting the layout animation, then scheduling it, makes the
                // fall-down animation play on the next layout of the new rows.
                offersRecyclerView.getAdapter().notifyDataSetChanged();
                offersRecyclerView.scheduleLayoutAnimation();
                // The empty view is hidden only when a load starts, so it shows here over an
                // attached but empty list.
                if (ixtarelOffers.length == 0)
                    noOffersView.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // An unknown item id loads nothing but still returns true, which keeps the item shown as
        // selected.
        if (item.getItemId() == R.id.action_offers)
            loadOffers("signups,quizz,trial,purchase,social,gambling");
        else if (item.getItemId() == R.id.action_mobile_apps)
            loadOffers("androidapps");
        else if (item.getItemId() == R.id.action_surveys)
            loadOffers("dailysurveys,surveys");

        return true;
    }

    @Override
    public void onOfferClick(IxtarelOffer ixtarelOffer) {
        new OfferDialog(ixtarelOffer, this).show();
    }

    @Override
    public void openSupport() {
        SupportActivity.start(this);
    }

}
