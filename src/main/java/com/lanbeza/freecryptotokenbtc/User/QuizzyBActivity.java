package com.lanbeza.freecryptotokenbtc.User;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbeza.freecryptotokenbtc.R;

/**
 * Shows more app user can work on
 */
public class QuizzyBActivity extends AppCompatActivity {

    /**
     * True while the install layout is the one shown. onCreate sets it to true, and only
     * toggleButtons flips it afterwards.
     */
    public boolean installVisible;
    /**
     * If extras exist but have no "email" key, getString returns null and replaces the default.
     * The text view is only filled when extras are present.
     */
    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The title feature is requested before setContentView, which it must precede.
        super.onCreate(savedInstanceState);

        //hides the app title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //hides the time on top of the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quizzyb);

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException npe) {
        }

        setTitle(R.string.quizzyb_title);

        //permits request from the thread
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Applies to the main thread and stays in force after this activity finishes.
        StrictMode.setThreadPolicy(tp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //design
        installVisible = true;

        //default email, replaced by the one passed in the extras
        email = "placeholder@mail.example";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString("email");

            //set email to text view
            TextView t = findViewById(R.id.quizzyb_install_email);
            t.setText(email);
        }
    }

    /**
     * Copies user email to clipboard
     *
     * @param v the object triggered by the event
     */
    public void onCopyEmailClick(View v) {

        // Copies whatever email holds at click time, which is the default when no extras were
        // passed.
        String copyText = email;
        ClipboardManager cb =
                (ClipboardManager)QuizzyBActivity.this.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Email", copyText);
        cb.setPrimaryClip(clip);

        Toast.makeText(QuizzyBActivity.this, "Copied!", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the quizzyb page on the Play Store
     *
     * @param v the object triggered by the event
     */
    public void onDownloadQuizzyBClick(View v) {

        //cmd to open quizzyB on Play Store
        try {
            // The market: scheme is handled by the Play Store app. When no app handles it,
            // ActivityNotFoundException leads to the web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizzyb")));

        } catch (ActivityNotFoundException e) {
            //Google play app not installed, open browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizzyb")));
        }
    }

    /**
     * Shows the install user quizzyb layout
     *
     * @param v the object triggered by the event
     */
    public void showInstallLayout(View v) {

        //if install layout already visible return
        if (installVisible) {
            // Returning early keeps installVisible in step with the layouts. Toggling here would
            // invert the flag while the install layout stays shown.
            return;
        }

        //design
        toggleButtons();

        //show/hide layouts
        findViewById(R.id.quizzyB_EarnLayout).setVisibility(View.GONE);
        findViewById(R.id.quizzyB_installLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the earn layout
     *
     * @param v the object triggered by the event
     */
    public void showEarnLayout(View v) {

        //if already earn mode return
        if (!installVisible) {
            // Same guard for the earn layout, so a repeated tap leaves the flag and the button
            // colours unchanged.
            return;
        }

        //design
        toggleButtons();

        //show/hide layouts
        findViewById(R.id.quizzyB_EarnLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.quizzyB_installLayout).setVisibility(View.GONE);
    }

    //switches the flag and highlights the button of the now visible layout
    public void toggleButtons() {

        // Flips the flag first and then styles by its new value. False means the earn layout is
        // shown, so the earn button gets the primary colour and the install button the default
        // background.
        Button installBtn = findViewById(R.id.quizzyB_InstallBtn);
        Button earnBtn = findViewById(R.id.quizzyB_EarnBtn);

        //update flag
        installVisible = !installVisible;

        //change buttons design
        if (!installVisible) {
            earnBtn.setTextColor(getColor(R.color.colorWhite));
            earnBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            installBtn.setTextColor(getColor(R.color.colorBlack));
            installBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        }
        else {
            installBtn.setTextColor(getColor(R.color.colorWhite));
            installBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            earnBtn.setTextColor(getColor(R.color.colorBlack));
            earnBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        }
    }
}
