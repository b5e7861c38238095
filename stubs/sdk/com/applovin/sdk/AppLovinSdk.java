// Stand-in for the AppLovin SDK (not rebuilt here): initialising needs nothing.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
