/*
 * Shows a full-screen splash that keeps the screen on and moves to LoginActivity after two
 * seconds. The timer is created and started in onResume and cancelled in onPause, so leaving and
 * returning restarts the full two-second wait.
 */
package com.lanbeza.freecryptotokenbtc;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity  {

    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fires once, 2000 ms after onResume, unless the splash is left first. The interval equals
        // the duration, so onTick has no work.
        timer = new CountDownTimer(2000, 2000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                // finish removes the splash, so going back from the login screen does not return
                // here.
                finish();
            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops onFinish, so a splash that is left early never opens the login screen.
        // onPause only follows onResume, so timer has already been assigned.
        timer.cancel();
    }
}
