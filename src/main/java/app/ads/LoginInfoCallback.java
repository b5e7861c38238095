/*
 * Finishes the login request. A failure hides the loading layout and shows a connection toast. A
 * successful body either reports server status "401" with the server's message, or caches the
 * account data in PreferenceStore under several keys and opens the next screen. An unsuccessful
 * response reuses onFailure with a null error, which that method never reads.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanbeza.freecryptotokenbtc.LoginActivity;
import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.InfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.PreferenceStore;

public final class LoginInfoCallback implements Callback<InfoResponse> {
    public final LoginActivity loginActivity;
    public final Context context;

    public LoginInfoCallback(LoginActivity activity, Context context) {
        this.loginActivity = activity;
        this.context = context;
    }

    @Override
    public final void onFailure(Call<InfoResponse> call, Throwable error) {
        loginActivity.findViewById(R.id.activity_login_LoadingLayout).setVisibility(View.GONE);
        Toast.makeText(context, R.string.toast_connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(Call<InfoResponse> call, Response<InfoResponse> response) {
        if(response.isSuccessful()) {
            InfoResponse resultMap = response.body();
            if(resultMap != null) {
                // Status "401" is treated as a rejected login even inside a successful response,
                // so the user stays on the login screen and sees the server's message.
                if(resultMap.getStatus().equals("401")) {
                    loginActivity.findViewById(R.id.activity_login_LoadingLayout).setVisibility(View.GONE);
                    Toast.makeText(context, resultMap.getMessage(), Toast.LENGTH_LONG).show();
                }
                else {
                    // The account record is one ";"-joined string of nine fields in fixed order:
                    // the seven server values, then the constants "NO" and "0". Any change to the
                    // order or the count changes what is stored under "acc".
                    String accountData = resultMap.getEmail()+";"+resultMap.getTokens()+";"+resultMap.getLast_claim()+";"+resultMap.getCoin()+";"+resultMap.getReferer_code()+";"+resultMap.getToken_price()+";"+resultMap.getNews()+";" +
                            "NO" + ";" + "0";
                    String historyData = resultMap.getHistory();
                    PreferenceStore.putString(context,accountData,"acc");
                    PreferenceStore.putString(context,historyData,"his");
                    PreferenceStore.putString(context,resultMap.getWithdraw_email(),"wallet");
                    PreferenceStore.putString(context,resultMap.getWithdraw_ltc_address(),"wallet_address");
                    PreferenceStore.putString(context,resultMap.getFaucetpay_email(),"wallet_faucetpay");
                    // Level and experience are stored as "level-exp"; e.g. level 3 with 250 points
                    // becomes "3-250".
                    PreferenceStore.putString(context,resultMap.getLevel()+"-"+resultMap.getExp_points(),"acc_lvl");
                    loginActivity.openNextScreen();
                }
            }
        } else {
            onFailure(call, null);
        }
    }
}
