// Stand-in for the Pollfish survey SDK (not rebuilt here): showing its survey panel tells the user
// so in a toast, as no survey can be had here.
package com.pollfish;

import android.app.Activity;
import android.widget.Toast;

public final class Pollfish {
    public static void show(Activity activity) {
        Toast.makeText(activity, "Pollfish survey panel", Toast.LENGTH_SHORT).show();
    }
}
