/*
 * Handles the IP lookup result for MainActivity. A network failure or an unsuccessful response
 * sets ipAddress to "NaN". A successful body first checks the app version: if it is outdated, an
 * update alert is shown and nothing else happens. Otherwise the reported IP is stored and CPX
 * surveys start loading through loadCpxSurveys. A successful response with an empty body changes
 * nothing.
 */
package app.ads;

import android.util.Log;

import app.adapter.AlertDialogs;

import com.lanbeza.freecryptotokenbtc.MainActivity;
import com.lanbeza.freecryptotokenbtc.Rest.Response.IpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class IpInfoCallback implements Callback<IpResponse> {
    public final MainActivity mainActivity;

    public IpInfoCallback(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onFailure(Call<IpResponse> call, Throwable error) {
        mainActivity.ipAddress = "NaN";
    }

    @Override
    public final void onResponse(Call<IpResponse> call, Response<IpResponse> response) {
        if(response.isSuccessful()) {
            IpResponse resultMap = response.body();
            if(resultMap != null) {
                if(!resultMap.isValidVersion()) {
                    AlertDialogs.showAlert(mainActivity, "Update the app", "Please update to the latest version of the application", mainActivity);
                    return;
                }
                mainActivity.ipAddress = resultMap.getIpUser();
                Log.d("MAIN", "IP: " + mainActivity.ipAddress);
                mainActivity.loadCpxSurveys();
            }
        }
        else {
            mainActivity.ipAddress = "NaN";
        }
    }
}
