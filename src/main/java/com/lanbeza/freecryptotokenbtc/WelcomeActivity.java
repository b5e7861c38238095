/*
 * Runs a four-page tutorial in which arrow clicks move currentPage and showCurrentPage clamps it
 * and redraws the title, image and navigation controls. onCreate fills the parallel pageTitles and
 * pageImages arrays index for index before the first draw. The start button, shown on the last
 * page, writes a "tutorial" preference entry and opens MainActivity.
 */
package com.lanbeza.freecryptotokenbtc;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import storage.PreferenceStore;

public class WelcomeActivity extends AppCompatActivity {

    public int currentPage;
    public int pageCount;

    public int[] pageImages;
    public String[] pageTitles;

    public TextView titleTextView;
    public ImageView pageImageView;

    public ImageView leftArrowView;
    public ImageView rightArrowView;
    public TextView leftBlockTextView;
    public Button startBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // getSupportActionBar can return null, for example when the theme has no action bar, and
        // the catch lets onCreate continue in that case.
        try{
            this.getSupportActionBar().hide();
        }catch (NullPointerException nullPointerEx){ }

        this.setTitle("ECoins BTC");
        currentPage = 0;
        // pageCount sets the size of both arrays and the clamp bounds in showCurrentPage. Adding a
        // page means raising it and filling both arrays at the new index.
        pageCount = 4;
        titleTextView = findViewById(R.id.layoutWelcomeTitle);
        pageImageView = findViewById(R.id.layoutWelcomeImage);
        leftArrowView = findViewById(R.id.layoutWelcomeLeftArrow);
        rightArrowView = findViewById(R.id.layoutWelcomeRigthArrow);
        leftBlockTextView = findViewById(R.id.layoutWelcomeLeftBlock);
        startBtn = findViewById(R.id.layoutWelcomeStartBtn);

        pageTitles = new String[pageCount];
        pageImages = new int[pageCount];

        pageTitles[0] = "Welcome to ECoins BTC!";
        pageTitles[1] = "Play the math game";
        pageTitles[2] = "Do surveys!";
        pageTitles[3] = "Redeem your ECoins!";
        pageImages[0] = R.drawable.splash_coin;
        pageImages[1] = R.drawable.page_two_image_1;
        pageImages[2] = R.drawable.page_three_image_1;
        pageImages[3] = R.drawable.page_four_image_1;
        showCurrentPage();
    }
    public void showCurrentPage(){
        // The first branch also resets negative values to 0, and the second clamps pageCount or
        // more to the last index, so 4 becomes 3.
        if(currentPage <= 0 || currentPage == 0){
            currentPage = 0;
            // The edge branches change only their own side and never re-show the opposite arrow.
            // Moving from page 1 to 0, for example, leaves the right arrow visible as the middle
            // branch set it.
            leftArrowView.setVisibility(View.GONE);
            leftBlockTextView.setVisibility(View.VISIBLE);
        } else if(currentPage >= pageCount || currentPage == pageCount-1){
            currentPage = pageCount-1;
            rightArrowView.setVisibility(View.GONE);
            startBtn.setVisibility(View.VISIBLE);
        } else {
            // Middle pages show both arrows and hide both edge controls, which undoes whatever an
            // edge branch set.
            leftBlockTextView.setVisibility(View.GONE);
            startBtn.setVisibility(View.GONE);
            leftArrowView.setVisibility(View.VISIBLE);
            rightArrowView.setVisibility(View.VISIBLE);
        }
        // After the clamp, currentPage lies between 0 and pageCount-1, so both array reads stay in
        // bounds.
        titleTextView.setText(pageTitles[currentPage]);
        pageImageView.setImageDrawable(ContextCompat.getDrawable(this,pageImages[currentPage]));
    }

    public void onLeftClick( View view){
        // The arrows only step by one, and showCurrentPage handles all bounds.
        currentPage--;
        showCurrentPage();
    }
    public void onRightClick(View view){
        currentPage++;
        showCurrentPage();
    }
    public void onStartClick(View  view){
        // The preference is written before MainActivity starts, and finish keeps the tutorial off
        // the back stack.
        PreferenceStore.putString(this,"YES","tutorial");
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainActivityIntent);
        finish();
    }
}
