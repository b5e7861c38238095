/*
 * One click listener that serves two dialogs; the constructor used sets kind. Kind 0 holds a
 * LoginActivity and requests its seven permission names with request code 0. Kind 1 holds a URL
 * string and opens it with an ACTION_VIEW intent. data is stored as Object and cast back in
 * onClick, so the constructor must match the kind.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.lanbeza.freecryptotokenbtc.LoginActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Object data;
    public final int kind;

    public DialogClickListener(Activity activity, String data) {
        kind = 1;
        this.activity = activity;
        this.data = data;
    }

    public DialogClickListener(LoginActivity data, Activity activity) {
        kind = 0;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity) data;
                ActivityCompat.requestPermissions(activity, new String[]{loginActivity.readStoragePermission, loginActivity.writeStoragePermission,
                        loginActivity.coarseLocationPermission, loginActivity.fineLocationPermission,
                        loginActivity.networkStatePermission, loginActivity.wifiStatePermission,
                        loginActivity.phoneStatePermission}, 0);
                break;
            }
            // Any kind other than 0 is treated as a URL string.
            default: {
                String url = (String) data;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }
}
