/*
 * Keeps the user out of the app until runtime permissions are granted and an account is saved, and
 * otherwise collects an email and referral code to register through a REST call. onStart hides the
 * login button and then takes one of two paths: it asks for seven permissions, or, when all are
 * granted, skips to openNextScreen if "acc" exists or reveals the login form.
 * onRequestPermissionsResult repeats that branch after the user answers. onRegisterClick checks
 * the input and enqueues the login call for LoginInfoCallback, and openNextScreen picks the
 * tutorial or MainActivity from the "tutorial" preference.
 */
package com.lanbeza.freecryptotokenbtc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.DialogClickListener;
import app.ads.LoginInfoCallback;

import com.lanbeza.freecryptotokenbtc.Rest.Response.InfoResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import storage.PreferenceStore;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    /**
     * The client is assigned only in onRegisterClick, so it stays null until a valid registration
     * is attempted.
     */
    public RestClient restClient;
    /**
     * The case label in onRequestPermissionsResult must use this same constant.
     */
    public static final int permissionRequestCode = 0;

    /**
     * All seven permissions are summed in onStart and are requested together under
     * permissionRequestCode.
     */
    public final String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final String readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    public final String coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
    public final String fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    public final String networkStatePermission = Manifest.permission.ACCESS_NETWORK_STATE;
    public final String wifiStatePermission = Manifest.permission.ACCESS_WIFI_STATE;
    public final String phoneStatePermission = Manifest.permission.READ_PHONE_STATE;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // A permit-all policy removes StrictMode penalties for disk and network work on the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.setTitle("Login / Register");

    }

    @Override
    public void onStart(){
        super.onStart();

        // The button is hidden on every start and shown again only after permissions are confirmed
        // and no account is stored, so the form can't be used before the check.
        findViewById(R.id.activity_login_LoginBtn).setVisibility(View.GONE);

        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is nonzero if
        // any permission is missing. For example, two denials give -2 and take the request path.
        if (ContextCompat.checkSelfPermission(this, writeStoragePermission) + ContextCompat.checkSelfPermission(this, readStoragePermission) +
                ContextCompat.checkSelfPermission(this, coarseLocationPermission) + ContextCompat.checkSelfPermission(this, fineLocationPermission) +
                ContextCompat.checkSelfPermission(this, networkStatePermission) + ContextCompat.checkSelfPermission(this, wifiStatePermission) +
                ContextCompat.checkSelfPermission(this, phoneStatePermission) != 0) {

            // Explain the permissions first if any of them was refused before
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, writeStoragePermission) || ActivityCompat.shouldShowRequestPermissionRationale(this, readStoragePermission) || ActivityCompat.shouldShowRequestPermissionRationale(this, coarseLocationPermission) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, fineLocationPermission) || ActivityCompat.shouldShowRequestPermissionRationale(this, networkStatePermission) || ActivityCompat.shouldShowRequestPermissionRationale(this, wifiStatePermission) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, phoneStatePermission)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("We need to store your tokens. Please give us permission to do it");
                builder.setTitle("Please grant those permissions");
                // Only OK continues, through DialogClickListener. Cancel has no listener, so
                // dismissing the dialog leaves the login button hidden until the next start.
                builder.setPositiveButton("OK", new DialogClickListener(this,this));
                builder.setNegativeButton("Cancel", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else
                ActivityCompat.requestPermissions(this, new String[]{readStoragePermission, writeStoragePermission,
                        coarseLocationPermission, fineLocationPermission,
                        networkStatePermission, wifiStatePermission,
                        phoneStatePermission}, permissionRequestCode);
        } else {

            // When "acc" is present the user skips the form entirely.
            if(PreferenceStore.hasString(this, "acc"))
                openNextScreen();
            else {
                // This path hides the loading layout itself, while openNextScreen finishes the
                // activity instead.
                findViewById(R.id.activity_login_LoadingLayout).setVisibility(View.GONE);
                findViewById(R.id.activity_login_LoginBtn).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Results with any other request code fall through the switch and are ignored.
            case permissionRequestCode: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // The sum is 0 only when every permission was granted
                    int resultSum = 0;
                    for (int grantResult : grantResults) {
                        resultSum += grantResult;
                    }

                    // Comparing with PERMISSION_GRANTED works because that constant is 0. Seven
                    // grants sum to 0, while a single denial gives -1.
                    if (resultSum == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                        findViewById(R.id.activity_login_LoadingLayout).setVisibility(View.GONE);
                        Toast.makeText(this, "Thank you.", Toast.LENGTH_SHORT).show();
                        if(PreferenceStore.hasString(this, "acc"))
                            openNextScreen();
                        else {
                            findViewById(R.id.activity_login_LoginBtn).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // permission denied
                        Toast.makeText(this, "We need permissions to store your tokens", Toast.LENGTH_SHORT).show();
                    }
                }
                // An empty result array or a denial leaves the login button hidden, and onStart
                // will check and ask again on the next start.
                break;
            }
        }
    }

    public void onRegisterClick(View view){
        EditText emailEditText = findViewById(R.id.activity_login_EmailEditText);
        EditText referralCodeET = findViewById(R.id.activity_login_ReferralCodeEditText);

        // The email is lower-cased before it is checked and sent. The referral code is
        // upper-cased, but only its integer value survives the next step.
        String email = emailEditText.getText().toString().toLowerCase();
        String referralCode = referralCodeET.getText().toString().toUpperCase();
        try{
            // Only a plain integer is kept. "42" becomes EFTKN42 and "007" becomes EFTKN7, because
            // parsing drops leading zeros. Empty or non-numeric input falls back to EFTKN100, and
            // so does a typed "eftkn42", which is "EFTKN42" after upper-casing.
            referralCode = "EFTKN" + Integer.parseInt(referralCode);
        } catch (NumberFormatException e){
            referralCode = "EFTKN" + "100";
        }

        // The privacy checkbox is checked before any network use, so an unchecked box returns with
        // only a toast.
        if(!((CheckBox)findViewById(R.id.activity_login_CheckboxPrivacy)).isChecked()){
            Toast.makeText(this, R.string.login_must_accept_policiy, Toast.LENGTH_LONG).show();
            return;
        }

        Log.d("FreeCryptoApp", "Email: " + email + " CODE: " + referralCode);
        // The pattern must match the whole lower-cased string. If it doesn't, only a toast is
        // shown and nothing is sent.
        if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            findViewById(R.id.activity_login_LoadingLayout).setVisibility(View.VISIBLE);
            // A new Retrofit instance and RestClient are built on every valid click, with the base
            // URL passed through RestClient.baseUrl.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(RestClient.baseUrl("https://api.app-site.example/api/btc/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            restClient = retrofit.create(RestClient.class);
            Call<InfoResponse> responseCall = restClient.login(email,referralCode);
            findViewById(R.id.activity_login_LoadingLayout).setVisibility(View.VISIBLE);
            // enqueue runs the call asynchronously. Nothing in this method hides the loading
            // layout again, so only LoginInfoCallback, which receives this activity twice, can
            // react to the result.
            responseCall.enqueue(new LoginInfoCallback(this,this));
        } else
            Toast.makeText(this, R.string.login_use_valid_email, Toast.LENGTH_LONG).show();

    }

    public void openNextScreen(){
        // A missing "tutorial" entry routes the user to WelcomeActivity. Both branches call
        // finish, so Back does not return to this screen.
        if(!PreferenceStore.hasString(this,"tutorial")){
            startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
            finish();
        } else {
            Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
        }

    }

    public void onCheckBoxClick(View view){
        // Hiding the referral layout does not clear the typed code, and onRegisterClick still
        // reads it.
        if(((CheckBox)findViewById(R.id.activity_login_CheckBoxReferral)).isChecked())
            findViewById(R.id.activity_login_ReferralCodeLayout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.activity_login_ReferralCodeLayout).setVisibility(View.GONE);
    }

    public void onPrivacyClick(View view){
        // ACTION_VIEW leaves it to an app on the device to open the URL, and startActivity throws
        // ActivityNotFoundException if none can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.app-site.example/privacy/")));
    }
}
