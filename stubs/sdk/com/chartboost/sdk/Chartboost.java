// Stand-in for the Chartboost SDK (not rebuilt here): caching a rewarded video reports it cached to
// the delegate, later on the main thread.
package com.chartboost.sdk;

import android.os.Handler;
import android.os.Looper;

public final class Chartboost {
    private static ChartboostDelegate delegate;

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Always reports the video as cached, while Chartboost can report a failed load to its
     * delegate instead.
     */
    public static void cacheRewardedVideo(String location) {
        ChartboostDelegate target = delegate;
        if (target != null)
            new Handler(Looper.getMainLooper()).post(() -> target.didCacheRewardedVideo(location));
    }
}
