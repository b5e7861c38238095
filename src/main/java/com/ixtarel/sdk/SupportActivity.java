/*
 * Shows the user's support history in one RecyclerView, with three bottom-navigation tabs: clicks,
 * pending claims and accredited claims. Every tab first calls showLoading. Clicks are fetched and
 * bound inline to a ClicksAdapter, while the two claim lists are fetched by tasks whose callbacks
 * receive this activity. Those callbacks can reach its public fields and the static animateList
 * and hideProgress helpers. Tapping a click opens MissingPointsActivity for it.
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
import com.ixtarel.sdk.entities.IxtarelClick;

import core.offers.sdk.AccreditedClaimsCallback;
import core.offers.sdk.FetchAccreditedClaimsTask;
import core.offers.sdk.FetchClicksTask;
import core.offers.sdk.FetchPendingClaimsTask;
import core.offers.sdk.OfferWallManager;
import core.offers.sdk.PendingClaimsCallback;
import core.offers.sdk.callback.ResultCallback;
import core.offers.sdk.ui.support.ClicksAdapter;
import core.offers.sdk.ui.support.DetailDialog;
import core.offers.sdk.ui.support.SupportCallback;

public class SupportActivity extends Activity implements BottomNavigationView.OnNavigationItemSelectedListener, ClicksAdapter.ClickListener {


    public static void start(Context context){
        Intent intent = new Intent(context, SupportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public SupportCallback callback;

    public BottomNavigationView bottomNavigation;
    public RecyclerView offersRecyclerView;
    public ClicksAdapter clickAdapter;
    public DetailDialog detailDialog;
    public LinearLayoutManager layoutManager;

    public ProgressBar progressBar;
    public View noOffersView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_activity);
        progressBar = findViewById(R.id.offers_progress_bar);
        noOffersView = findViewById(R.id.no_offers_view);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        offersRecyclerView = findViewById(R.id.offers_recycler_view);
        offersRecyclerView.setHasFixedSize(true);
        offersRecyclerView.setLayoutManager(layoutManager);

        loadClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        OfferWallManager.getInstance().onActivityResumed();
    }

    /**
     * Shared by all three tabs: it tints the bar, shows it and hides the empty view, leaving the
     * bar visible until a result handler hides it.
     */
    public final void showLoading(){
        int foregroundColor = OfferWallManager.getInstance().foregroundColor;

        progressBar.getIndeterminateDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);


        progressBar.setVisibility(View.VISIBLE);
        noOffersView.setVisibility(View.GONE);
    }

    /**
     * On result, the progress bar is hidden and a fresh ClicksAdapter replaces whatever list was
     * shown. The empty view appears when the array has no entries.
     */
    public final void loadClicks() {
        showLoading();

        new FetchClicksTask(OfferWallManager.getInstance(), new ResultCallback<IxtarelClick[]>() {
            @Override
            public void onResult(IxtarelClick[] ixtarelClicks) {
                hideProgress(SupportActivity.this);
                // This activity acts as the adapter's ClickListener, so taps on a row come back to
                // onClickItem.
                clickAdapter = new ClicksAdapter(ixtarelClicks, SupportActivity.this, getResources());
                offersRecyclerView.setAdapter(clickAdapter);
                animateList(SupportActivity.this, offersRecyclerView);
                if (ixtarelClicks.length == 0)
                    noOffersView.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch replaces the list with its own data. An unknown id does nothing but still
        // returns true, which keeps the tab selected.
        if (item.getItemId() == R.id.action_clicks)
            loadClicks();
        else if (item.getItemId() == R.id.action_pending_claims) {
            showLoading();

            // Unlike loadClicks, the result is handled in PendingClaimsCallback, which is built on
            // this activity rather than written inline here.
            new FetchPendingClaimsTask(OfferWallManager.getInstance(), new PendingClaimsCallback(this)).execute();
        } else if (item.getItemId() == R.id.action_accredited_claims) {
            showLoading();

            new FetchAccreditedClaimsTask(OfferWallManager.getInstance(), new AccreditedClaimsCallback(this)).execute();
        }

        return true;
    }

    @Override
    public void onClickItem(IxtarelClick ixtarelClick) {
        // Opens the claim form for this click; MissingPointsActivity closes itself at once if the
        // click is null.
        MissingPointsActivity.start(ixtarelClick, this);
    }

    /**
     * Animates whatever adapter is already attached. It loads the fall-down layout animation from
     * the view's own context, notifies the adapter and schedules the animation for the next
     * layout. It must run after setAdapter, since getAdapter() is dereferenced.
     */
    public static void animateList(SupportActivity activity, RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down_animation);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Hides only the progress bar; showing the empty view is left to the caller.
     */
    public static void hideProgress(SupportActivity activity){
        activity.progressBar.setVisibility(View.GONE);
    }
}
