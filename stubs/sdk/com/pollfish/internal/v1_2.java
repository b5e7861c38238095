// Stand-in for an internal click handler of the Pollfish survey SDK (not rebuilt here): a click
// reaches it and nothing more happens, as no survey panel can be had here.
package com.pollfish.internal;

import android.view.View;

public final class v1_2 {
    public static void a(v1_2 target, View view) {
    }
}
